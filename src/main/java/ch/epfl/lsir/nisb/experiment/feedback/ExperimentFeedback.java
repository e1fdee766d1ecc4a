/*
 * Runs the ASP feedback process on one dataset and prints a shared counter afterwards. runFeedback
 * sets two golden-mapping flags on the model, selects the YC_YR_I global feedback configuration,
 * then builds and runs a FeedbackASPRunner. The instance comes from a lazily created holder
 * singleton.
 */
package ch.epfl.lsir.nisb.experiment.feedback;

import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBetting;
import ch.epfl.lsir.nisb.experiment.feedback.runner.FeedbackASPRunner;
import ch.epfl.lsir.nisb.experiment.feedback.runner.FeedbackRunner;

/**
 * We test the feedback function in this class.
 */
public class ExperimentFeedback {
	// get instance
	private static class SingletonHolder {
		/**
		 * The holder class is initialised on the first call to singleton(), and class
		 * initialisation creates the instance exactly once.
		 */
		public static ExperimentFeedback singleton = new ExperimentFeedback();
	}

	public static ExperimentFeedback singleton() {
		return SingletonHolder.singleton;
	}

	/**
	 * This class reads the counter but never changes it, so the printed value depends on code
	 * elsewhere that writes it.
	 */
	public static int notCount = 0;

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

	public static void testcase5() {
		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM));
		singleton().runFeedback(genGraph);
	}

	public static void testcase6() {
		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.THALIA));
		singleton().runFeedback(genGraph);
	}

	public static void testcase7() {
		DataModel genGraph = new DataModel(new DatasetBetting());
		singleton().runFeedback(genGraph);
	}

	public void runFeedback(DataModel genGraph) {
		genGraph.setGoldenLayoutReduceToMapping(true);
		genGraph.setSynchronizeWithGoldenMapping(true);
		// The global configuration is set before the runner is constructed and run, so the run
		// uses YC_YR_I.
		FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);

		FeedbackRunner runner = new FeedbackASPRunner(genGraph);
		runner.run();

		// Printed after the run, so any updates made during the run are included.
		System.out.println(notCount);
	}

}
