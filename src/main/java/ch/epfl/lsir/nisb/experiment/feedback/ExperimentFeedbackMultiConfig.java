/*
 * Runs ASP hypertree feedback on the purchase-order dataset for networks of 3, 4, 5 and 6 schemas,
 * one after another on the same DataModel. For each size it sets the node count and incremental
 * layouts, configures a FeedbackRunnerBuilder, and writes quality and feedback-board CSVs whose
 * names carry the size label, so results for different sizes go to separate files.
 */
package ch.epfl.lsir.nisb.experiment.feedback;

import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.experiment.feedback.runner.FeedbackRunnerBuilder;

/**
 * Run the feedback of networks of 3-6 schemas.
 */
public class ExperimentFeedbackMultiConfig {

	// get instance
	private static class SingletonHolder {
		public static ExperimentFeedbackMultiConfig singleton = new ExperimentFeedbackMultiConfig();
	}

	public static ExperimentFeedbackMultiConfig singleton() {
		return SingletonHolder.singleton;
	}

	public static void main(String... args) {
		testcase();
	}

	public static void testcase() {
		DataModel dataModel = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.PURCHASE_ORDER));
		singleton().runVariousNetwork(dataModel);
	}

	/**
	 * Each size changes the shared model before its run, so the order of calls decides which
	 * settings a run sees; node count and layouts are kept equal for each size.
	 */
	public void runVariousNetwork(DataModel dataModel) {
		dataModel.setNodeNum(3);
		dataModel.setIncrementalLayouts(3);
		runFeedback(dataModel, "3schemas");

		dataModel.setNodeNum(4);
		dataModel.setIncrementalLayouts(4);
		runFeedback(dataModel, "4schemas");

		dataModel.setNodeNum(5);
		dataModel.setIncrementalLayouts(5);
		runFeedback(dataModel, "5schemas");

		dataModel.setNodeNum(6);
		dataModel.setIncrementalLayouts(6);
		runFeedback(dataModel, "6schemas");
	}

	/**
	 * Uses an empty label, giving the unsuffixed names quality_network_asp_hypertree.csv and
	 * feedbackBoard_asp_hypertree.csv.
	 */
	private void runFeedback(DataModel dataModel) {
		runFeedback(dataModel, "");
	}

	private void runFeedback(DataModel genGraph, String testcase) {

		genGraph.setGoldenLayoutReduceToMapping(true);
		genGraph.setSynchronizeWithGoldenMapping(true);
		FeedbackRunnerBuilder build = new FeedbackRunnerBuilder();
		build.setDataModel(genGraph);
		// choose the scenario
		build.setRunType(FeedbackRunnerBuilder.RUNTYPE.ASP_HYPERTREE);
		// choose feedback type and mode; the ASP runner reads them from FeedbackConfiguration
		build.setFeedbackType(-35).setFeedbackMode(-8000);
		// Set before build() so the runner built on the next lines sees YC_YR_I.
		FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);
		// For the label 4schemas this yields quality_network_asp_hypertree4schemas.csv and
		// feedbackBoard_asp_hypertree4schemas.csv.
		build.setCSVQualityName("quality_network_asp_hypertree" + testcase + ".csv").setCSVFeedbackBoard("feedbackBoard_asp_hypertree" + testcase + ".csv");
		build.build().run();
	}
}
