// Small stand-in for the Stanford RDF API (org.w3c.rdf), written for this project; not the original library.
package org.w3c.rdf.model;

/**
 * A resource node; its label names it.
 */
public interface Resource extends RDFNode {
}
