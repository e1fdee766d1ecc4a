// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology;

import java.util.ArrayList;
import java.util.List;

/**
 * A term of an ontology: an id, a name, a value, sub-terms and a parent. Adding a sub-term does
 * not set its parent.
 */
public class Term {

	private final String id;
	private final String name;
	private final String value;
	private Term parent;
	private final List<Term> terms = new ArrayList<Term>();
	private final List<Attribute> attributes = new ArrayList<Attribute>();
	private Domain domain;
	private OntologyClass superClass;

	public Term(String id, String name, String value) {
		this.id = id;
		this.name = name;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Term getParent() {
		return parent;
	}

	public void setParent(Term parent) {
		this.parent = parent;
	}

	public void addTerm(Term term) {
		terms.add(term);
	}

	public int getTermsCount() {
		return terms.size();
	}

	public Term getTerm(int i) {
		return terms.get(i);
	}

	public void addAttribute(Attribute attribute) {
		attributes.add(attribute);
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	public void setSuperClass(OntologyClass superClass) {
		this.superClass = superClass;
	}
}
