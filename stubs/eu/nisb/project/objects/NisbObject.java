// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.objects;

import eu.nisb.project.graph.NisbObjectVisitor;

/**
 * Common supertype of all objects a {@link eu.nisb.project.graph.NisbGraph} holds. Every object
 * is identified by its URI: two objects of the same class are equal when their URIs are equal.
 */
public abstract class NisbObject {

	private final String uri;

	protected NisbObject(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	/**
	 * Calls the <code>visit</code> method of the visitor that matches this object's class.
	 */
	public abstract void accept(NisbObjectVisitor visitor);

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass()
				&& uri.equals(((NisbObject) o).uri);
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}

	@Override
	public String toString() {
		return uri;
	}
}
