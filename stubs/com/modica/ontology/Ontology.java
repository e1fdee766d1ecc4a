// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An ontology over a model. Its terms are the model's top-level terms until
 * {@link #normalize()} makes them every term of the model, each once.
 */
public class Ontology {

	private final OntologyModel model;
	private List<Term> terms;

	public Ontology(OntologyModel model) {
		this.model = model;
		this.terms = new ArrayList<Term>(model.getTerms());
	}

	public int getTermsCount() {
		return terms.size();
	}

	public Term getTerm(int i) {
		return terms.get(i);
	}

	/**
	 * @return the term with that id, or <code>null</code>
	 */
	public Term getTermByID(String id) {
		for (Term t : terms)
			if (t.getId().equals(id))
				return t;
		return null;
	}

	/**
	 * Makes the terms of the ontology the top-level terms followed by all their sub-terms, each
	 * term once, so that matching compares every term.
	 */
	public void normalize() {
		Set<Term> all = new LinkedHashSet<Term>();
		for (Term t : model.getTerms())
			collect(t, all);
		terms = new ArrayList<Term>(all);
	}

	private static void collect(Term t, Set<Term> all) {
		if (all.add(t))
			for (int i = 0; i < t.getTermsCount(); i++)
				collect(t.getTerm(i), all);
	}
}
