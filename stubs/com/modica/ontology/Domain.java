// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology;

/**
 * The value domain of a term: a name and a type.
 */
public class Domain {

	private final String name;
	private final String type;

	public Domain(String name, String type) {
		this.name = name;
		this.type = type;
	}
}
