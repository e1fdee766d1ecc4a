// Small stand-in for the Stanford RDF API (org.w3c.rdf), written for this project; not the original library.
package org.w3c.rdf.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An RDF graph: its statements in the order they were added.
 */
public class Model {

	private final List<RDFNode[]> statements = new ArrayList<RDFNode[]>();

	public void add(Resource subject, Resource predicate, RDFNode object) {
		statements.add(new RDFNode[] { subject, predicate, object });
	}

	/**
	 * @return the statements as {subject, predicate, object}
	 */
	public List<RDFNode[]> statements() {
		return statements;
	}
}
