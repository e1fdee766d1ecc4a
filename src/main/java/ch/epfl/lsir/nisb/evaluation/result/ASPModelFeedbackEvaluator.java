/*
 * Wraps a fixed set of figures supplied at construction into an EvaluatorResult; the GeneralResult
 * argument is not read. The result carries a comma-separated title, a string array with one entry
 * per title name in the same order, and a tab-separated line for reading.
 */
package ch.epfl.lsir.nisb.evaluation.result;

public class ASPModelFeedbackEvaluator implements Evaluator {
	private int clusterID;
	private int numOfFeedback;
	private int modelID;
	private double precision;
	private double recall;
	private double entropy;
	private String correspondenceID;
	private String feedbackFact;
	private double infoGain;
	private double numOfCorres;

	/**
	 * numOfCorres is the fourth parameter, after modelID, which matches where its column sits in
	 * the output.
	 */
	public ASPModelFeedbackEvaluator(int clusterID, int numOfFeedback, int modelID, double numOfCorres,
			double precision, double recall, double entropy, String correspondenceID, String feedbackFact,
			double infoGain) {
		this.clusterID = clusterID;
		this.numOfFeedback = numOfFeedback;
		this.modelID = modelID;
		this.precision = precision;
		this.recall = recall;
		this.entropy = entropy;
		this.correspondenceID = correspondenceID;
		this.feedbackFact = feedbackFact;
		this.infoGain = infoGain;
		this.numOfCorres = numOfCorres;
	}

	@Override
	public EvaluatorResult evaluateResult(GeneralResult result) {
		String title = "ClusterID, #Feedback, ModelID, #Corres, Precision, Recall, Entropy, CorrespondenceID, FeedbackFact, InfoGain";
		String[] values = { String.valueOf(clusterID), String.valueOf(numOfFeedback), String.valueOf(modelID),
				String.valueOf(numOfCorres), String.valueOf(precision), String.valueOf(recall), String.valueOf(entropy),
				correspondenceID, feedbackFact, String.valueOf(infoGain) };
		// Only the first two labels end with a colon; the rest run straight into their value, so a
		// modelID of 3 prints as ModelID3 after a tab.
		String titleValues = new StringBuilder("ClusterID: ").append(clusterID).append("\t#Feedback:")
				.append(String.valueOf(numOfFeedback)).append("\tModelID").append(modelID).append("\t#Corres")
				.append(String.valueOf(numOfCorres)).append("\tPrecision").append(String.valueOf(precision))
				.append("\tRecall").append(String.valueOf(recall)).append("\tEntropy").append(String.valueOf(entropy))
				.append("\tCorrespondenceID").append(correspondenceID).append("\tFeedbackFact").append(feedbackFact)
				.append("\tInfoGain").append(String.valueOf(infoGain)).toString();

		EvaluatorResult res = new EvaluatorResult(title, values, titleValues);
		return res;
	}

	@Override
	public EvaluatorResult compareResult(ComparisonResult result) {
		// No comparison output; formatters show a null result as a placeholder.
		return null;
	}

}
