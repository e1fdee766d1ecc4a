// Small stand-in for the Stanford RDF API (org.w3c.rdf), written for this project; not the original library.
package org.w3c.rdf.model;

/**
 * An RDF model could not be read or changed.
 */
public class ModelException extends Exception {

	public ModelException(String message) {
		super(message);
	}
}
