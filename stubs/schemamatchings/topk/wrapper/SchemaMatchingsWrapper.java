// Small stand-in for the OntoBuilder schema matchings library (schemamatchings), written for this project; not the original.
package schemamatchings.topk.wrapper;

import java.util.List;

import schemamatchings.meta.match.MatchedAttributePair;
import schemamatchings.ontobuilder.MatchMatrix;
import schemamatchings.util.SchemaTranslator;
import standin.matching.SchemaMatching;

/**
 * Gives the one-to-one matchings of a match matrix one after the other, best first: each is a
 * greedy matching, and each next one leaves out the weakest pair of the one before.
 */
public class SchemaMatchingsWrapper {

	private final MatchMatrix matrix;
	private final boolean[][] excluded;

	public SchemaMatchingsWrapper(MatchMatrix matrix) {
		this.matrix = matrix;
		this.excluded = new boolean[matrix.getCandidateTerms().length][matrix.getTargetTerms().length];
	}

	/**
	 * @return the next matching; attribute 1 of a pair is the candidate term, attribute 2 the
	 *         target term
	 * @throws SchemaMatchingsException
	 *             when no pair is left
	 */
	public SchemaTranslator getNextBestMatching() throws SchemaMatchingsException {
		double[][] w = matrix.getWeights();
		List<int[]> pairs = SchemaMatching.oneToOne(w, 0, excluded);
		if (pairs.isEmpty())
			throw new SchemaMatchingsException("No further matching");
		int[] weakest = pairs.get(pairs.size() - 1);
		excluded[weakest[0]][weakest[1]] = true;
		MatchedAttributePair[] matched = new MatchedAttributePair[pairs.size()];
		for (int k = 0; k < matched.length; k++) {
			int[] p = pairs.get(k);
			matched[k] = new MatchedAttributePair(matrix.getCandidateTerms()[p[0]],
					matrix.getTargetTerms()[p[1]], w[p[0]][p[1]]);
		}
		return new SchemaTranslator(matched);
	}
}
