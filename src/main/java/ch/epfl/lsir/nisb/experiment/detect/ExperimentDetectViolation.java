/*
 * Runs violation-detection experiments on dataset networks along two paths.
 * runVariousThresholdAndMatcher sweeps every matcher and a range of thresholds, counts violations
 * with the in-process detector and writes one CSV row per setting. run writes the current graph as
 * a Prolog file and times an external DLV solver with a fixed rules file to detect circle
 * violations. runVariousNetwork repeats run over growing node counts.
 */
package ch.epfl.lsir.nisb.experiment.detect;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class ExperimentDetectViolation {
	/**
	 * Only the sweep cases run from main; testcase1 to testcase3 use the solver path instead.
	 */
	public static void main(String... args) {

		testcase4();
		testcase5();
		testcase6();
		testcase7();

	}

	public static void testcase1() {
		ExperimentDetectViolation e = new ExperimentDetectViolation();
		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.THALIA));
		e.run(genGraph);
	}

	public static void testcase2() {
		ExperimentDetectViolation e = new ExperimentDetectViolation();
		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD));
		e.run(genGraph);
	}

	public static void testcase3() {
		ExperimentDetectViolation e = new ExperimentDetectViolation();
		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.PURCHASE_ORDER));
		e.run(genGraph);
	}

	public static void testcase4() {
		ExperimentDetectViolation e = new ExperimentDetectViolation();
		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.PURCHASE_ORDER));
		e.runVariousThresholdAndMatcher(genGraph);
	}

	public static void testcase5() {
		ExperimentDetectViolation e = new ExperimentDetectViolation();
		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER));
		e.runVariousThresholdAndMatcher(genGraph);
	}

	public static void testcase6() {
		ExperimentDetectViolation e = new ExperimentDetectViolation();
		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.THALIA));
		e.runVariousThresholdAndMatcher(genGraph);
	}

	public static void testcase7() {
		ExperimentDetectViolation e = new ExperimentDetectViolation();
		DataModel genGraph = new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM));
		e.runVariousThresholdAndMatcher(genGraph);
	}

	public void runVariousThresholdAndMatcher(DataModel genGraph) {
		// The CSV is deleted first, so the file holds only the rows from this sweep.
		String csvFile = StringUtil.combinePaths(genGraph.evalFolder(), "dataset_violations_multiset.csv");
		UtilManager.fileUtil().deleteFile(csvFile);
		String[] titles = new String[] { "Dataset", "#Schema", "#Edge", "#Mapping", "Matcher", "Threshold", "#Violations" };
		for (Dataset.MATCHER matcher : Dataset.MATCHER.values()) {
			genGraph.setMatcher(matcher);
			// The threshold is built up by repeated addition of 0.1 in floating point, giving
			// seven values from 0.3 to roughly 0.9; later values can carry rounding digits, and
			// those digits are written to the CSV as they are.
			for (double threshold = 0.3; threshold <= 0.9; threshold += 0.1) {
				genGraph.setThreshold(threshold);
				// All counts and the violation number are read after both setters, so each row
				// reflects the matcher and threshold it records.
				Object[] values = new Object[] { genGraph.getName(), genGraph.getGenGraph().getNodeCount(),
					genGraph.getGenGraph().getEdgeCount(), genGraph.getGenGraph().getMappingCount(),
					matcher.toString(), threshold, countViolations(genGraph) };
				UtilManager.statisticsUtil().saveGeneral(csvFile, titles, values);
			}
		}
	}

	/**
	 * Turns on automatic graph IDs and calls run for node counts 3 through 44 inclusive, which is
	 * 42 runs; each run names its Prolog and solution files from the graph ID.
	 */
	public void runVariousNetwork(DataModel genGraph) {
		genGraph.setGraphAutoID(true);
		for (int i = 3; i <= 44; i++) {
			genGraph.setNodeNum(i);
			run(genGraph);
		}
	}

	public void run(DataModel genGraph) {
		genGraph.setGoldenLayoutReduceToMapping(true);
		genGraph.setSynchronizeWithGoldenMapping(true);

		// The Prolog file goes into a pl subfolder of the output folder and is named from the
		// graph ID; it must be written before the solver reads it on the next lines.
		String plFile = StringUtil.generatePLFileName(StringUtil.combinePaths(genGraph.outputFolder(), "pl"), genGraph.getGenGraph().getId());
		new GraphPrinterPrologInteger(true).print(genGraph.getGenGraph(), plFile);
		// These asserts are checked only when the JVM runs with assertions enabled.
		assert UtilManager.fileUtil().isExist(plFile);
		String solFile = StringUtil.generateSolutionFileName(genGraph.solutionFolder(), genGraph.getGenGraph().getId());
		// The timer wraps only the solver call, not the Prolog export.
		UtilManager.timer().startTimer();
		UtilManager.aspUtil(false).detectCircleViolation(Constant.DLV_SOLVER, plFile, "console/dlv-rules-v8c_2.txt", solFile);
		UtilManager.timer().stopTimer("incorrectCircle", "input:" + plFile + "\toutput:" + solFile);
		assert UtilManager.fileUtil().isExist(solFile);

	}

	private int countViolations(DataModel genGraph) {
		// The violation count reported is the negative side of the detector's result, negSize.
		AttCorresps pc = UtilManager.detector().detectMappings(genGraph.getGenGraph());
		return pc.negSize();
	}

}
