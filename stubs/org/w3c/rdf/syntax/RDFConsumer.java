// Small stand-in for the Stanford RDF API (org.w3c.rdf), written for this project; not the original library.
package org.w3c.rdf.syntax;

import org.w3c.rdf.model.ModelException;
import org.w3c.rdf.model.RDFNode;
import org.w3c.rdf.model.Resource;

/**
 * Receives the statements a parser reads.
 */
public interface RDFConsumer {

	void addStatement(Resource subject, Resource predicate, RDFNode object) throws ModelException;
}
