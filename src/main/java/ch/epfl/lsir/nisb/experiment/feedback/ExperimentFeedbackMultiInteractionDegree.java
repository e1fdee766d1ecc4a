/*
 * Measures how much feedback each of five feedback configurations needs as the interaction degree
 * varies. For every degree it repeats ten iterations; each iteration builds a fresh DataModel with
 * that degree and runs every configuration on it. Before each run it selects the global
 * configuration, points the model's eval folder at a per-configuration branch and empties it. It
 * then runs a FeedbackGeneralRunner and writes one CSV row from the result's final feedback count,
 * mapping size and feedback percentage.
 */
package ch.epfl.lsir.nisb.experiment.feedback;

import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.experiment.feedback.data.FeedbackResult;
import ch.epfl.lsir.nisb.experiment.feedback.runner.FeedbackGeneralRunner;
import ch.epfl.lsir.nisb.experiment.feedback.runner.FeedbackRunner;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import org.slf4j.LoggerFactory;

/**
 * Experiment with different interaction degrees
 */
public class ExperimentFeedbackMultiInteractionDegree {
	public static void main(String... args) {
		testcase3();
	}

	public static void testcase1() {
		ExperimentFeedbackMultiInteractionDegree e = new ExperimentFeedbackMultiInteractionDegree();
		e.run(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.PURCHASE_ORDER));
	}

	public static void testcase2() {
		// This static threshold stays at 20 for the rest of the JVM, including any later test
		// cases.
		FeedbackConfiguration.HYPERTREE_THRESHOLD = 20;
		ExperimentFeedbackMultiInteractionDegree e = new ExperimentFeedbackMultiInteractionDegree();
		e.run(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM));
	}

	public static void testcase3() {
		ExperimentFeedbackMultiInteractionDegree e = new ExperimentFeedbackMultiInteractionDegree();
		e.run(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BETTING));
	}

	public void run(Dataset dataset) {

		// Every row, for all configurations, degrees and iterations, goes into this single file in
		// the dataset's eval folder, which is not deleted beforehand.
		String outputFile = StringUtil.combinePaths(dataset.evalFolder(), "interactionDegreeFB.csv");
		String[] titles = new String[] { "Techniques", "InteractionDegree", "Iteration", "#Feedback", "MappingSize", "Percentage" };
		// Repeated addition of 0.1 gives ten degrees; values such as 0.30000000000000004 carry
		// rounding, which is why the CSV column formats the degree with %.1f. That is ten degrees
		// times ten iterations times five configurations, 500 feedback runs in all.
		for (double interactionDegree = 0.1; interactionDegree <= 1; interactionDegree += 0.1) {
			LoggerFactory.getLogger(getClass()).info("Interaction Degree={}", interactionDegree);
			int iteration = 10;
			for (int it = 0; it < iteration; it++) {
				// A new model per iteration keeps state from one iteration out of the next, but
				// the five configurations within an iteration share this model.
				DataModel dataModel = new DataModel(dataset);
				dataModel.setInteractionDegree(interactionDegree);
				FeedbackConfiguration.CONFIGURATION_TYPE[] configs = new FeedbackConfiguration.CONFIGURATION_TYPE[] { FeedbackConfiguration.CONFIGURATION_TYPE.NC_NR_R, FeedbackConfiguration.CONFIGURATION_TYPE.NC_NR_H, FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_R, FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_H, FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I };
				for (FeedbackConfiguration.CONFIGURATION_TYPE config : configs) {
					FeedbackConfiguration.create(config);
					dataModel.setBranchEvalFolder("interactionDegree/" + config.toString());
					// The folder is created if absent and then emptied, so each run starts without
					// files left by an earlier run of the same configuration.
					UtilManager.fileUtil().createDirIfNotExist(dataModel.evalFolder());
					UtilManager.fileUtil().deleteAllFiles(dataModel.evalFolder());
					FeedbackResult fbResult = runFeedback(dataModel);
					// The result stores plain objects; these casts require an Integer and Doubles
					// under these keys, otherwise a ClassCastException ends the experiment.
					int numFBFinal = (int)fbResult.get("#FBprecision1.0");
					double mappingSize = (double)fbResult.get("totalMappingSize");
					double fbPercent = (double)fbResult.get("fbpercent");
					LoggerFactory.getLogger(getClass()).info("#FBFinal Iteration {}: {}", it, numFBFinal);
					UtilManager.statisticsUtil().saveGeneral(outputFile, titles, config.toString(), String.format("%.1f", interactionDegree), it, numFBFinal, mappingSize, fbPercent);
				}
			}
		}

	}

	/**
	 * Sets the two golden-mapping flags, runs a general runner under whichever global
	 * configuration is current, and returns that runner's result.
	 */
	public FeedbackResult runFeedback(DataModel genGraph) {
		genGraph.setGoldenLayoutReduceToMapping(true);
		genGraph.setSynchronizeWithGoldenMapping(true);

		FeedbackRunner runner = new FeedbackGeneralRunner(genGraph);
		runner.run();
		return runner.getFbResult();
	}

}
