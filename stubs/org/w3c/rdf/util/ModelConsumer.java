// Small stand-in for the Stanford RDF API (org.w3c.rdf), written for this project; not the original library.
package org.w3c.rdf.util;

import org.w3c.rdf.model.Model;
import org.w3c.rdf.model.RDFNode;
import org.w3c.rdf.model.Resource;
import org.w3c.rdf.syntax.RDFConsumer;

/**
 * Adds the statements it receives to a model.
 */
public class ModelConsumer implements RDFConsumer {

	private final Model model;

	public ModelConsumer(Model model) {
		this.model = model;
	}

	@Override
	public void addStatement(Resource subject, Resource predicate, RDFNode object) {
		model.add(subject, predicate, object);
	}
}
