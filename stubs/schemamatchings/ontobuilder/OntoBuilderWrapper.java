// Small stand-in for the OntoBuilder schema matchings library (schemamatchings), written for this project; not the original.
package schemamatchings.ontobuilder;

import com.modica.ontology.Ontology;
import com.modica.ontology.Term;
import com.modica.ontology.match.Match;
import com.modica.ontology.match.MatchInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.matching.SchemaMatching;
import standin.matching.SchemaMatching.Element;

/**
 * Matches two ontologies with a named algorithm; only "Term Match" is known: every term of one
 * ontology is compared with every term of the other by name and path.
 */
public class OntoBuilderWrapper {

	/** the least effectiveness of a match */
	private static final double MIN_EFFECTIVENESS = 0.5;

	/**
	 * As in OntoBuilder, the candidate terms of the result (matches and matrix rows) are those of
	 * the second ontology and the target terms those of the first.
	 * 
	 * @return the greedy one-to-one matches and the matrix of all similarities
	 */
	public MatchInformation matchOntologies(Ontology candidate, Ontology target, String algorithmName)
			throws OntoBuilderWrapperException {
		if (!"Term Match".equals(algorithmName))
			throw new OntoBuilderWrapperException("Unknown algorithm: " + algorithmName);
		List<Element> rows = elements(target);
		List<Element> columns = elements(candidate);
		double[][] sim = SchemaMatching.matrix(rows, columns);
		List<Match> matches = new ArrayList<Match>();
		for (int[] p : SchemaMatching.oneToOne(sim, MIN_EFFECTIVENESS, null))
			matches.add(new Match((Term) rows.get(p[0]).origin, (Term) columns.get(p[1]).origin,
					sim[p[0]][p[1]]));
		return new MatchInformation(matches, new MatchMatrix(paths(rows), paths(columns), sim));
	}

	/**
	 * @return the terms of an ontology as elements (origin: the term), with their parents
	 */
	private static List<Element> elements(Ontology ontology) {
		Map<Term, Element> elements = new HashMap<Term, Element>();
		List<Element> result = new ArrayList<Element>();
		for (int i = 0; i < ontology.getTermsCount(); i++)
			result.add(element(ontology.getTerm(i), elements));
		return result;
	}

	private static Element element(Term t, Map<Term, Element> elements) {
		if (!elements.containsKey(t))
			elements.put(t, new Element(t.getName(), null,
					t.getParent() == null ? null : element(t.getParent(), elements), t));
		return elements.get(t);
	}

	private static String[] paths(List<Element> elements) {
		String[] paths = new String[elements.size()];
		for (int i = 0; i < paths.length; i++)
			paths[i] = elements.get(i).path(".");
		return paths;
	}
}
