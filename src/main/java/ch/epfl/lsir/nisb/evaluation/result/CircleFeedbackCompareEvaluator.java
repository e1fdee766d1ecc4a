/*
 * Reports two counts given at construction, labelled ScoreAsc and Random, as an EvaluatorResult;
 * the passed result is not read, and compareResult gives null.
 */
package ch.epfl.lsir.nisb.evaluation.result;

public class CircleFeedbackCompareEvaluator implements Evaluator {
	private int scoreAsc;
	private int random;

	public CircleFeedbackCompareEvaluator(int scoreAsc, int random) {
		this.scoreAsc = scoreAsc;
		this.random = random;

	}

	@Override
	public EvaluatorResult evaluateResult(GeneralResult results) {
		String title = "ScoreAsc, Random";
		String[] values = { String.valueOf(scoreAsc), String.valueOf(random) };
		// With scoreAsc 4 and random 7 this yields Score Ascending:4, a tab, then Random:7.
		String titleValues = new StringBuilder("Score Ascending:").append(String.valueOf(scoreAsc)).append("\tRandom:")
				.append(String.valueOf(random)).toString();
		EvaluatorResult res = new EvaluatorResult(title, values, titleValues);
		return res;
	}

	@Override
	public EvaluatorResult compareResult(ComparisonResult results) {
		return null;
	}

}
