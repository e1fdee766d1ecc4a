/*
 * Compares how many feedback steps the ASP processor and the simulated threshold processor need on
 * the same cluster of a factor graph. runFeedback sets the global feedback configuration, splits
 * the mapping graph into cluster graphs with FactorGraphModel, picks one cluster by a fixed index,
 * and then runs both processors on it in turn, printing each count. Both processors are created
 * from the same DataModel, so only the processor type differs between the two numbers. A holder
 * singleton supplies the instance.
 */
package ch.epfl.lsir.nisb.experiment.feedback;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessorFactory;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;

import java.util.List;

/**
 * Comparing the simulated feedback and the ASP feedback.<br>
 * In this experiment, we compare the number of feedback needed by ASP with the number needed by
 * simulation on one cluster of the factor graph.
 */
public class ExperimentFeedbackCompare {

	// get instance
	private static class SingletonHolder {
		/**
		 * Created once, on the first call to singleton(), through class initialisation of the
		 * holder.
		 */
		public static ExperimentFeedbackCompare singleton = new ExperimentFeedbackCompare();
	}

	public static ExperimentFeedbackCompare singleton() {
		return SingletonHolder.singleton;
	}

	public static void main(String... args) {
		testcase1();
	}

	public static void testcase1() {

		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD));
		singleton().runFeedback(genGraph);
	}

	public static void testcase2() {

		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER));
		singleton().runFeedback(genGraph);
	}

	public static void testcase3() {

		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.PURCHASE_ORDER_OLD));
		singleton().runFeedback(genGraph);
	}

	public static void testcase4() {

		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.PURCHASE_ORDER));
		singleton().runFeedback(genGraph);
	}

	public void runFeedback(DataModel genGraph) {
		// Both processors read their feedback type from the global configuration.
		FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);
		ClusterGraphModel fm = new FactorGraphModel(genGraph.getGenGraph());
		List<GeneralGraph> clusterGraphs = fm.getClusterGraphs();
		// super.getClass() returns the runtime class, the same as getClass(), and is used here
		// only to label the cluster count.
		System.out.println(super.getClass() + "#Clusters: " + clusterGraphs.size());
		// Index 7 requires at least eight clusters; with fewer, get throws
		// IndexOutOfBoundsException.
		GeneralGraph clusterGraph = clusterGraphs.get(7);
		FeedbackProcessor asp = FeedbackProcessorFactory.create(FeedbackProcessorFactory.FeedbackProcessorType.ASP, genGraph);
		// The ASP result's feedback count is printed first, then the simulated run repeats the
		// work on the same cluster graph object.
		ASPModel aspModel = asp.runFeedback(clusterGraph);
		System.out.println("By ASP: " + aspModel.getNumOfFeedback());
		FeedbackProcessor simulate = FeedbackProcessorFactory.create(FeedbackProcessorFactory.FeedbackProcessorType.SIMULATE_WITH_THRESHOLD, genGraph);
		ASPModel simulateModel = simulate.runFeedback(clusterGraph);
		System.out.println("By Simulate: " + simulateModel.getNumOfFeedback());
	}

}
