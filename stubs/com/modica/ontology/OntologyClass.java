// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology;

/**
 * A class of terms, here one per attribute type.
 */
public class OntologyClass {

	private final String name;

	public OntologyClass(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
