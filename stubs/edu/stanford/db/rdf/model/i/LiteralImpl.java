// Small stand-in for the Stanford RDF API (edu.stanford.db.rdf), written for this project; not the original library.
package edu.stanford.db.rdf.model.i;

import org.w3c.rdf.model.Literal;

/**
 * A literal with its value as label.
 */
public class LiteralImpl implements Literal {

	private final String label;

	public LiteralImpl(String label) {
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
