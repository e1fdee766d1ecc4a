// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontobuilder.imports;

/**
 * A file could not be imported as an ontology.
 */
public class ImportException extends Exception {

	public ImportException(String message, Throwable cause) {
		super(message, cause);
	}
}
