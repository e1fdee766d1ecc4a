/*
 * Measures the quality of collected feedback. It computes the precision of the generated graph
 * against the golden graph, the precision after the answers are aggregated, and the total number
 * of answers users gave. printStatistics writes one row to a CSV file, adding the run's settings
 * from the NoisyParameters singleton. showStatistics prints the same measures to standard output.
 * Both methods count effort from the per-user answer lists in the result's feedback history.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.IAnswerResult;
import ch.epfl.lsir.nisb.data.StatisticsData;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class CollaborationStatistics {

	private DataModel dataModel;

	public CollaborationStatistics(DataModel dataModel) {
		this.dataModel = dataModel;
	}

	public void printStatistics(String outputCSV, GeneralGraph graph, IAnswerResult result) {
		// Titles and values are matched by position, 12 of each. A column added to one array must
		// go at the same index in the other.
		String[] titles = { "Dataset", "Original Precision", "result_id", "reliability", 
				"error_threshold", "v4", "v4_prime", "k","AggregatedPrecision", "UserEffort", "SatisfyHits",
				"ReasonHits" };
		// Aggregates the graph passed in, not the data model's generated graph as showStatistics
		// does.
		GeneralGraph majorityGraph = result.aggregate(graph);

		StatisticsData userEfforts = new StatisticsData();
		// Each user's entry is their number of answers, so the sum is the total answer count; for
		// example, users with 2, 3 and 5 answers give 10.
		for (Map.Entry<FeedbackUserForCollaboration, Collection<Answer>> entry : result.getFbHistory()
				.getAnswersByUser().entrySet()) {
			userEfforts.add(entry.getValue().size());
		}

		// Reliability and error threshold are written with two decimals, so the default 0.65
		// becomes "0.65".
		Object[] values = { dataModel.getName(),
				originalPrecision(), 
				result.getId(), 
				String.format("%.2f", NoisyParameters.getInstance().fixedReliabilityOfUser()),
				String.format("%.2f", NoisyParameters.getInstance().errorThreshold()),				
				NoisyParameters.getInstance().maximumAnswerEachQuestion_V4(),
				NoisyParameters.getInstance().v4_prime(),
				NoisyParameters.getInstance().k(),
				GraphUtil.calPrecisionWithGroupBothWay(majorityGraph, dataModel.getGoldenGraph()),
				userEfforts.sum(), 
				Arrays.toString(result.getSatisfyHits().toArray()),
				Arrays.toString(result.getReasonHits().toArray()) };

		UtilManager.statisticsUtil().saveGeneral(outputCSV, titles, values);
	}

	public void showStatistics(IAnswerResult result) {

		GeneralGraph majorityGraph = result.aggregate(dataModel.getGenGraph());

		StatisticsData userEfforts = new StatisticsData();
		for (Map.Entry<FeedbackUserForCollaboration, Collection<Answer>> entry : result.getFbHistory()
				.getAnswersByUser().entrySet()) {
			userEfforts.add(entry.getValue().size());
		}

		System.out.println("Original precision:" + originalPrecision());
		System.out.println(
				"Majority precision:" + GraphUtil.calPrecisionWithGroupBothWay(majorityGraph, dataModel.getGoldenGraph()));
		System.out.println("Average user effort:" + userEfforts.average());

		System.out.println("Total answers:" + userEfforts.sum());

	}

	/**
	 * Baseline precision of the generated graph before any feedback is applied, measured against
	 * the golden graph.
	 */
	private double originalPrecision() {
		return GraphUtil.calPrecisionWithGroupBothWay(dataModel.getGenGraph(), dataModel.getGoldenGraph());
	}
}
