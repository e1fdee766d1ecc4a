// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.objects;

import eu.nisb.project.graph.NisbObjectVisitor;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A concept, i.e. a schema (a node of the schema network), with its member attributes.
 */
public class Concept extends NisbObject {

	private final String label;
	private final Set<Attribute> attributes;

	public Concept(String uri, String label, Set<Attribute> attributes) {
		super(uri);
		this.label = label;
		this.attributes = new LinkedHashSet<Attribute>(attributes);
	}

	public String getLabel() {
		return label;
	}

	/**
	 * @return the live set of member attributes
	 */
	public Set<Attribute> getAttributes() {
		return attributes;
	}

	@Override
	public void accept(NisbObjectVisitor visitor) {
		visitor.visit(this);
	}
}
