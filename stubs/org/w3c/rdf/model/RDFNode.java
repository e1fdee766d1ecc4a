// Small stand-in for the Stanford RDF API (org.w3c.rdf), written for this project; not the original library.
package org.w3c.rdf.model;

/**
 * A node of an RDF graph. Nodes are equal only to themselves.
 */
public interface RDFNode {

	String getLabel() throws ModelException;
}
