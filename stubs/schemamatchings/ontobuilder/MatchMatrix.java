// Small stand-in for the OntoBuilder schema matchings library (schemamatchings), written for this project; not the original.
package schemamatchings.ontobuilder;

/**
 * The similarities of all pairs of terms: rows for the candidate terms, columns for the target
 * terms, both named by their dotted paths.
 */
public class MatchMatrix {

	private final String[] candidateTerms;
	private final String[] targetTerms;
	private final double[][] weights;

	public MatchMatrix(String[] candidateTerms, String[] targetTerms, double[][] weights) {
		this.candidateTerms = candidateTerms;
		this.targetTerms = targetTerms;
		this.weights = weights;
	}

	public String[] getCandidateTerms() {
		return candidateTerms;
	}

	public String[] getTargetTerms() {
		return targetTerms;
	}

	public double[][] getWeights() {
		return weights;
	}
}
