// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontobuilder.imports;

import com.modica.ontology.Ontology;
import com.modica.ontology.OntologyModel;
import com.modica.ontology.Term;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import standin.matching.SchemaMatching;
import standin.matching.SchemaMatching.Element;

/**
 * Imports an XSD schema as an ontology: the global elements are the top-level terms, and nested
 * elements are their sub-terms (id: the dotted path, value: the type).
 */
public class XSDImporter {

	public Ontology importFile(File xsd) throws ImportException {
		OntologyModel model = new OntologyModel(xsd.getName(), xsd.getName());
		Map<Element, Term> terms = new HashMap<Element, Term>();
		try {
			for (Element e : SchemaMatching.readXSD(xsd.getPath())) {
				Term t = new Term(e.path("."), e.name, e.type);
				if (e.parent == null)
					model.addTerm(t);
				else {
					terms.get(e.parent).addTerm(t);
					t.setParent(terms.get(e.parent));
				}
				terms.put(e, t);
			}
		} catch (IllegalArgumentException e) {
			throw new ImportException("Cannot import " + xsd, e);
		}
		return new Ontology(model);
	}
}
