// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The content of an ontology: its classes and its top-level terms.
 */
public class OntologyModel {

	private final String name;
	private final String title;
	private boolean light;
	private final List<OntologyClass> classes = new ArrayList<OntologyClass>();
	private final List<Term> terms = new ArrayList<Term>();

	public OntologyModel(String name, String title) {
		this.name = name;
		this.title = title;
	}

	public void setLight(boolean light) {
		this.light = light;
	}

	public boolean isLight() {
		return light;
	}

	public void addClass(OntologyClass c) {
		classes.add(c);
	}

	/**
	 * @return the class of that name, or <code>null</code>
	 */
	public OntologyClass findClass(String name) {
		for (OntologyClass c : classes)
			if (c.getName().equals(name))
				return c;
		return null;
	}

	public void addTerm(Term term) {
		terms.add(term);
	}

	/**
	 * @return the live list of top-level terms
	 */
	public Collection<Term> getTerms() {
		return terms;
	}
}
