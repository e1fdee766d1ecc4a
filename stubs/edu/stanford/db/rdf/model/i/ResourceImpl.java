// Small stand-in for the Stanford RDF API (edu.stanford.db.rdf), written for this project; not the original library.
package edu.stanford.db.rdf.model.i;

import org.w3c.rdf.model.Resource;

/**
 * A resource with a name as label.
 */
public class ResourceImpl implements Resource {

	private final String label;

	public ResourceImpl(String label) {
		this.label = label;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
