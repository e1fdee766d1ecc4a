/*
 * Packages a cluster's precision, recall, correspondence ID and fixed flag, all given at
 * construction, into an EvaluatorResult without reading the passed result.
 */
package ch.epfl.lsir.nisb.evaluation.result;

public class AgreementModelFeedbackEvaluator implements Evaluator {
	private int clusterID;
	private double precision;
	private double recall;
	private String correspondenceID;
	private boolean isFixed;

	public AgreementModelFeedbackEvaluator(int clusterID, double precision, double recall, String correspondenceID,
			boolean isFixed) {
		this.clusterID = clusterID;
		this.precision = precision;
		this.recall = recall;
		this.correspondenceID = correspondenceID;
		this.isFixed = isFixed;
	}

	@Override
	public EvaluatorResult evaluateResult(GeneralResult result) {
		// Five comma-separated names that match the five entries of values in order, so a CSV
		// header and row line up.
		String title = "ClusterID, Precision, Recall, CorrespondenceID, IsFixed";
		String[] values = { String.valueOf(clusterID), String.valueOf(precision), String.valueOf(recall),
				correspondenceID, String.valueOf(isFixed) };

		// Apart from ClusterID, labels carry no colon, so a recall of 0.5 prints as Recall0.5
		// after a tab.
		String titleValues = new StringBuilder("ClusterID: ").append(clusterID).append("\tPrecision")
				.append(String.valueOf(precision)).append("\tRecall").append(String.valueOf(recall))
				.append("\tCorrespondenceID").append(correspondenceID).append("\tIsFixed")
				.append(String.valueOf(isFixed)).toString();
		EvaluatorResult res = new EvaluatorResult(title, values, titleValues);
		return res;
	}

	@Override
	public EvaluatorResult compareResult(ComparisonResult result) {
		// Returns null, which the formatters render as a placeholder column.
		return null;
	}

}
