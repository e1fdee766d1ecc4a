// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology;

/**
 * A named value annotating a term.
 */
public class Attribute {

	private final String name;
	private final Object value;

	public Attribute(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
