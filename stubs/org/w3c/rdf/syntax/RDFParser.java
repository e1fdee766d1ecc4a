// Small stand-in for the Stanford RDF API (org.w3c.rdf), written for this project; not the original library.
package org.w3c.rdf.syntax;

import org.w3c.rdf.model.ModelException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a document as RDF statements.
 */
public interface RDFParser {

	void parse(InputSource source, RDFConsumer consumer) throws SAXException, ModelException;
}
