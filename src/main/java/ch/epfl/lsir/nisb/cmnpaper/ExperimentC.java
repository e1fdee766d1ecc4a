/*
 * Runs three automatic-feedback strategies on copies of one input mapping graph, checks them
 * against a golden graph, and writes per-step network statistics plus a sampled comparison table
 * as CSV. testcase loads the input graph from an XML config and the golden graph from the dataset,
 * clones the input for each run, and saves each run through save. It then writes every fifth step
 * as a FeedbackCompareEvaluator row and adds a final row built from mappingSize. singleTest,
 * multiTest and batchTests choose the config files, and outputName is the shared prefix for every
 * file written.
 */
package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateMatchInstance;
import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.feedback.AutoFeedback;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetCMN;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.result.FeedbackCompareEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.FeedbackEvaluator;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Compare with best effort and random feedback
 */
public class ExperimentC {

	/**
	 * Turns on the "Test with" print and, in testcase2, the block that checks wrong candidates
	 * against golden mappings.
	 */
	private boolean DEBUG = true;
	private DataSetCMN dataset = null;

	/**
	 * Prefixes for output file names; only outputName decides which prefix is used, and multiTest
	 * reads COMA.
	 */
	private String[] AMC = { "AMC_1.0_0.5_", "AMC_1.0_0.3_", "AMC_0.5_0.5_", "AMC_0.5_0.3_", "AMC_1.0_0.4_6gold",
			"AMC_1.0_0.3_18gold", "AMC_1.0_0.3_6gold_combination" };

	private String[] COMA = { "COMA_1.0_0.1_", "COMA_1.0_0.2_", "COMA_1.0_0.3_", "COMA_1.0_0.4_", "COMA_1.0_0.5_",
			"COMA_1.0_0.6_", "COMA_1.0_0.7_", "COMA_1.0_0.8_", "COMA_1.0_0.9_" };
	
	private String[] OLD_COMA = { "OLD_COMA_1.0_0.1_", "OLD_COMA_1.0_0.2_", "OLD_COMA_1.0_0.3_", "OLD_COMA_1.0_0.4_", "OLD_COMA_1.0_0.5_",
			"OLD_COMA_1.0_0.6_", "OLD_COMA_1.0_0.7_", "OLD_COMA_1.0_0.8_", "OLD_COMA_1.0_0.9_" };
	
	/**
	 * Prefix for every file that testcase and testcase2 save; multiTest overwrites it before each
	 * config.
	 */
	private String outputName = OLD_COMA[2];

	/**
	 * Set in testcase from the random run and written into the last comparison row; testcase2
	 * reads it without setting it, so it holds the value from an earlier testcase call, or 0 if
	 * there was none.
	 */
	private int mappingSize;

	public ExperimentC(DataSetCMN dataset) {
		this.dataset = dataset;
	}

	/**
	 * Runs only the single configured test on the BUSINESS_PARTNER_1 dataset.
	 */
	public static void main(String... args) throws IOException {
		ExperimentC experiment = new ExperimentC(DataSetCMN.BUSINESS_PARTNER_1);
		experiment.singleTest();
	}

	public void batchTests() throws IOException {
		for (String dir : dataset.batchXMLFolder) {
			batchTest(dir);
		}
	}

	/**
	 * Runs testcase on every file whose extension is "xml" in any letter case; a path that is not
	 * a directory is skipped.
	 */
	private void batchTest(String dirName) throws IOException {
		File f = new File(dirName);
		if (f.isDirectory()) {
			File[] files = f.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					if (StringUtil.extractFileExt(name).equalsIgnoreCase("xml"))
						return true;
					return false;
				}

			});
			for (File xmlConfigFile : files) {
				testcase(xmlConfigFile);
			}
		} else {
			return;
		}
	}

	/**
	 * Pairs COMA[i] with xmlFiles[i] starting at index 3, so xmlFiles may hold at most COMA's 9
	 * entries before the array index goes out of bounds.
	 */
	public void multiTest() throws IOException {
		for (int i = 3; i < dataset.xmlFiles.length; i++) {
			outputName = COMA[i];
			testcase(dataset.xmlFiles[i]);
		}
	}

	/**
	 * Uses config index 2 and leaves outputName at its default OLD_COMA[2].
	 */
	public void singleTest() throws IOException {
		testcase(dataset.xmlFiles[2]);
	}

	private void testcase(File xmlConfigFile) throws IOException {
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();

		/*
		 * The NisB system is parameterized by file storing configurations
		 */
		System.out.println("NisB system is starting up");

		// Create data access object for input graph
		DataAccess dao = new DataAccess(xmlConfigFile);
		// Input graph whose candidate mappings receive the simulated feedback; the golden graph
		// below is the reference used to judge them.
		GeneralGraph gen = (GeneralGraph) dao.getMicroMapping();

		// Create data access object for test data
		DataAccess goldenDao = new DataAccess(dataset.goldenXML);
		GeneralGraph golden = (GeneralGraph) goldenDao.getMicroMapping();

		if (DEBUG) {
			System.out.println("Test with " + outputName);
		}

		/*
		 * Online matching
		 * */
		System.out.println("Random run:");
		// Each strategy gets a fresh clone, so all three start from the same unmodified graph and
		// feedback applied in one run does not carry into the next.
		GeneralGraph feedbackGraph = (GeneralGraph) gen.clone();
		AutoFeedback autoFeedback = new AutoFeedback(feedbackGraph, golden);
		autoFeedback.runRandom();
		List<NetworkStateStatistic> randomResult = autoFeedback.getNetworkStates();
		save(randomResult, outputName + "Random");
		
		// Read after the random run, so this is the mapping count that AutoFeedback reports for
		// that run.
		mappingSize = autoFeedback.getMappingSize();

		System.out.println("Most conflict run: ");
		feedbackGraph = (GeneralGraph) gen.clone();
		autoFeedback = new AutoFeedback(feedbackGraph, golden);
		// Strategy saved with the ProblemDes suffix; the next run uses run(2, true) and is saved
		// as CorrectAsc.
		autoFeedback.run(1, false);
		List<NetworkStateStatistic> probDesResult = autoFeedback.getNetworkStates();
		save(probDesResult, outputName + "ProblemDes");

		System.out.println("Less correct run:");
		feedbackGraph = (GeneralGraph) gen.clone();
		autoFeedback = new AutoFeedback(feedbackGraph, golden);
		autoFeedback.run(2, true);
		List<NetworkStateStatistic> correctAscResult = autoFeedback.getNetworkStates();
		save(correctAscResult, outputName + "CorrectAsc");

		// Samples steps 0, 5, 10, and so on; at i = 10 the row holds perfect = 10 and the getNo()
		// of each strategy at step 10. The other two lists must be at least as long as
		// randomResult.
		for (int i = 0; i < randomResult.size(); i++) {
			if (i % 5 == 0) {
				int random = randomResult.get(i).getNo();
				int problemDes = probDesResult.get(i).getNo();
				int correctAsc = correctAscResult.get(i).getNo();
				int perfect = i;

				List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
				FeedbackCompareEvaluator evalResult = new FeedbackCompareEvaluator(perfect, problemDes, correctAsc,
						random);
				res4item.add(evalResult.evaluateResult(null));
				evalResults.add(res4item);
			}
		}

		// Closing row, with mappingSize in the perfect column and zeros for the three strategies.
		List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
		FeedbackCompareEvaluator evalResult = new FeedbackCompareEvaluator(mappingSize, 0, 0, 0);
		res4item.add(evalResult.evaluateResult(null));
		evalResults.add(res4item);

		Persistence.save("experiment/cmnpaper/output/C", dataset.outputCSV, outputName + "Compare", evalResults, true);
	}
	
	/**
	 * The random run works on a clone of the selected graph, while the two ordered runs work on
	 * the input graph and take the selected graph as an argument to runSelected.
	 */
	private void testcase2(File xmlConfigFile, File xmlSelectedConfigFile) throws IOException {
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();

		/*
		 * The NisB system is parameterized by file storing configurations
		 */
		System.out.println("NisB system is starting up");

		// Create data access object for input graph
		DataAccess dao = new DataAccess(xmlConfigFile);
		GeneralGraph gen = (GeneralGraph) dao.getMicroMapping();

		// Create data access object for test data
		DataAccess goldenDao = new DataAccess(dataset.goldenXML);
		GeneralGraph golden = (GeneralGraph) goldenDao.getMicroMapping();
				
		// Create data access object for selected data ranking
		DataAccess selectedDao = new DataAccess(xmlSelectedConfigFile);
		GeneralGraph selectedGraph = (GeneralGraph) selectedDao.getMicroMapping();

		if (DEBUG) {
			System.out.println("Test with " + outputName);
		}

		/*
		 * Online matching
		 * */
		System.out.println("Random run:");
		GeneralGraph graph = (GeneralGraph) selectedGraph.clone();
		AutoFeedback feedback = new AutoFeedback(graph, golden);
		feedback.runRandom();
		List<NetworkStateStatistic> randomResult = feedback.getNetworkStates();
		save(randomResult, outputName + "Random");

		System.out.println("Most conflict run: ");
		GeneralGraph feedbackGraph = (GeneralGraph) gen.clone();
		AutoFeedback autoFeedback = new AutoFeedback(feedbackGraph, golden);
		autoFeedback.runSelected(1, false, selectedGraph);
		List<NetworkStateStatistic> probDesResult = autoFeedback.getNetworkStates();
		save(probDesResult, outputName + "ProblemDes");

		System.out.println("Less correct run:");
		feedbackGraph = (GeneralGraph) gen.clone();
		autoFeedback = new AutoFeedback(feedbackGraph, golden);
		autoFeedback.runSelected(2, true, selectedGraph);
		List<NetworkStateStatistic> correctAscResult = autoFeedback.getNetworkStates();
		save(correctAscResult, outputName + "CorrectAsc");

		// Maps each wrong candidate ID to whether compareMapping finds a golden counterpart: 0
		// gives false, 1 or 2 give true, and any other result adds no entry.
		if (DEBUG) {
			// Record for each wrong candidate match whether a golden mapping exists
			List<CandidateMatchInstance> wrongCandidateMatches = autoFeedback.getWrongCandidateMatches();
			Map<String, Boolean> existGoldenMapping = new HashMap<String, Boolean>();

			for (CandidateMatchInstance candidateMatch : wrongCandidateMatches) {
				MappingTarget goldenMatch = autoFeedback.findGoldenMapping(candidateMatch);
				// feedbackGraph here is the graph from the last run, CorrectAsc.
				int res = GraphUtil.compareMapping(candidateMatch, goldenMatch, feedbackGraph);
				switch (res) {
				case 0:
					existGoldenMapping.put(candidateMatch.getCandidateID(), false); // Such
																					// golden
																					// mapping
																					// does
																					// not
																					// exist
					break;
				case 1:
				case 2:
					existGoldenMapping.put(candidateMatch.getCandidateID(), true);
					break;
				}
			}
		}
		// The length comes from probDesResult here, so the random and CorrectAsc lists must be at
		// least that long.
		for (int i = 0; i < probDesResult.size(); i++) {
			if (i % 5 == 0) {
				int random = randomResult.get(i).getNo();
				int problemDes = probDesResult.get(i).getNo();
				int correctAsc = correctAscResult.get(i).getNo();
				int perfect = i;

				List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
				FeedbackCompareEvaluator evalResult = new FeedbackCompareEvaluator(perfect, problemDes, correctAsc,
						random);
				res4item.add(evalResult.evaluateResult(null));
				evalResults.add(res4item);
			}
		}

		List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
		FeedbackCompareEvaluator evalResult = new FeedbackCompareEvaluator(mappingSize, 0, 0, 0);
		res4item.add(evalResult.evaluateResult(null));
		evalResults.add(res4item);

		Persistence.save("experiment/cmnpaper/output/C", dataset.outputCSV, outputName + "Compare", evalResults, true);
	}

	/**
	 * Writes one row per network state, indexed 0, 1, 2 and so on in list order; an empty list
	 * still calls Persistence.save with no rows.
	 */
	private void save(List<NetworkStateStatistic> netStates, String fileName) throws IOException {
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		int i = 0;
		for (NetworkStateStatistic state : netStates) {
			List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
			FeedbackEvaluator evalResult = new FeedbackEvaluator(i++, state);
			res4item.add(evalResult.evaluateResult(null));
			evalResults.add(res4item);
		}
		Persistence.save("experiment/cmnpaper/output/C", dataset.outputCSV, fileName, evalResults, true);
	}
	
	
	/**
	 * Every candidate in results needs an entry in existGoldenMapping; a missing one makes isExist
	 * null, and the exception that follows is caught and printed below, ending the output at that
	 * row.
	 */
	private void printFile(String fileName, List<CandidateMatchInstance> results,
			Map<String, Boolean> existGoldenMapping) {
		try {

			FileWriter fstream = new FileWriter(fileName);
			BufferedWriter out = new BufferedWriter(fstream);

			out.write("CandidateID, Target Attribute, Correct Constraint, Problem Constraint, Exist Golden\n");
			for (CandidateMatchInstance res : results) {
				Boolean isExist = existGoldenMapping.get(res.getCandidateID());
				out.write(res.getCandidateID() + "," + res.getCurrentTargetAtt() + "," + res.getCorrectConstraint()
						+ "," + res.getProblemConstraint() + "," + isExist.toString() + "\n");
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
