/*
 * Compares a combined label with a golden label for one mapping and reports both labels, the
 * mapping ID and whether they match.
 */
package ch.epfl.lsir.nisb.evaluation.result;

public class CombineFeedbackEvaluator implements Evaluator {
	private String mappingID;
	private String combineLabel;
	private String goldenLabel;
	private boolean isSame;

	public CombineFeedbackEvaluator(String mappingID, String combineLabel, String goldenLabel) {
		this.mappingID = mappingID;
		this.combineLabel = combineLabel;
		this.goldenLabel = goldenLabel;
		// Computed once here with case-sensitive equals; combineLabel must be non-null, while a
		// null goldenLabel just gives false.
		this.isSame = combineLabel.equals(goldenLabel);

	}

	@Override
	public EvaluatorResult evaluateResult(GeneralResult result) {
		String title = "MappingID, CombineLabel, GoldenLabel, IsSame";
		// String.valueOf turns a null label into the text null rather than failing.
		String[] values = { String.valueOf(mappingID), String.valueOf(combineLabel), String.valueOf(goldenLabel),
				String.valueOf(isSame) };

		String titleValues = new StringBuilder("MappingID: ").append(String.valueOf(mappingID))
				.append("\tCombine Label:").append(String.valueOf(combineLabel)).append("\tGolden Label:")
				.append(String.valueOf(goldenLabel)).append("\tIsSame:").append(String.valueOf(isSame)).toString();
		EvaluatorResult res = new EvaluatorResult(title, values, titleValues);
		return res;
	}

	@Override
	public EvaluatorResult compareResult(ComparisonResult result) {
		return null;
	}

}
