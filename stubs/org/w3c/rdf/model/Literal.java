// Small stand-in for the Stanford RDF API (org.w3c.rdf), written for this project; not the original library.
package org.w3c.rdf.model;

/**
 * A literal node; its label is its value.
 */
public interface Literal extends RDFNode {
}
