/*
 * Simulates feedback on each cluster of a generated graph and saves one evaluation row per model.
 * Callers must call loadGoldenMapping and clusterFactorGraph before run(); otherwise clusters is
 * null and the loop throws a NullPointerException. run() uses a FeedbackSimulateProcessor without
 * a feedback board and ends after updating the partial graph, with no full-graph stage. Both graph
 * setters assert a node count of three, which is checked only when assertions are enabled.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackPartialGraphProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackSimulateProcessor;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerOld;
import ch.epfl.lsir.nisb.evaluation.result.ASPModelFeedbackEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is for testing feedback simulation
 */
public class TestFeedbackSimulateProcessor {

	public String outputName = "New_0.3_evalSML_Info_Feedback";

	/**
	 * Fixed output folder, resolved against the working directory, into which saveModels writes.
	 */
	public String folderName = "experiment/cmnpaper/output/E";

	/**
	 * Lies inside folderName and is passed to the partial-graph processor.
	 */
	public String csvFileName = "experiment/cmnpaper/output/E/simulate_network.csv";

	private int feedbackType;
	private int feedbackMode;

	private DataModel dataset;
	private GeneralGraph graph;
	private List<GeneralGraph> clusters;
	private GeneralGraph goldenGraph;

	public TestFeedbackSimulateProcessor(int feedbackType, int feedbackMode, Dataset dataset) {
		this.feedbackType = feedbackType;
		this.feedbackMode = feedbackMode;
		this.dataset = new DataModel(dataset);
	}

	public static void main(String[] args) {
		// Uses the fixed feedback codes -35 and -8000 on the older business-partner dataset.
		testcase(-35, -8000, new DatasetBusinessPartnerOld());
	}

	public static void testcase(int fbType, int fbMode, Dataset dataset) {
		TestFeedbackSimulateProcessor processor = new TestFeedbackSimulateProcessor(
				fbType, fbMode, dataset);
		// Graphs are loaded here by the caller rather than by the constructor, which is what lets
		// the multi-run test substitute its own mappings.
		GeneralGraph g = new DataAccess(dataset.genXML()).getMicroMapping();
		GeneralGraph golden = new DataAccess(dataset.goldenXML()).getMicroMapping();
		processor.loadGoldenMapping(golden);
		processor.clusterFactorGraph(g);
		processor.run();
	}

	public void run() {
		FeedbackSimulateProcessor fb = new FeedbackSimulateProcessor(
				feedbackType, feedbackMode, dataset);

		List<ASPModel> solutionmodels = new ArrayList<ASPModel>();
		for (GeneralGraph cluster : clusters) {
			// Unlike the ASP tests, the result is not null-checked, so saveModels would fail on a
			// null model.
			ASPModel model = fb.runFeedback(cluster);
			List<ASPModel> aspModels = new ArrayList<ASPModel>();
			aspModels.add(model);
			solutionmodels.add(model);
			saveModels(aspModels, model, null);

		}
		FeedbackPartialGraphProcessor fbGraph = new FeedbackPartialGraphProcessor(
				graph, goldenGraph, clusters, csvFileName);
		// Only the update runs; the partial graph's results are not read back here.
		fbGraph.updateParitalGraph(solutionmodels);

	}
	
	public void loadGoldenMapping(GeneralGraph golden) {
		goldenGraph = golden;
		// With assertions enabled, a golden graph of any other size stops the run.
		assert goldenGraph.getNodeCount() == 3;
	}

	private void init() {
		DataAccess goldenDao = new DataAccess(dataset.goldenXML());
		goldenGraph = goldenDao.getMicroMapping();
	}

	public void clusterFactorGraph(GeneralGraph g) {
		graph = g;
		// Checked before clustering, so a graph of the wrong size fails before FactorGraphModel
		// runs.
		assert graph.getNodeCount() == 3;
		FactorGraphModel model = new FactorGraphModel(graph);
		clusters = model.getClusterGraphs();
	}

	private void saveModels(List<ASPModel> aspModels,
			ASPModel selectedAspModel, AbstractFact feedbackFact) {
		// Builds one inner list per model, each holding a single result, in the same order as
		// aspModels.
		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();

		int clusterID = selectedAspModel.getClusterID();
		int numOfFeedback = selectedAspModel.getNumOfFeedback();
		String feedback = "";
		// With a null fact, as run() always passes, the feedback text stays empty.
		if (feedbackFact != null) {
			feedback = feedbackFact.toString();
		}
		for (ASPModel aspModel : aspModels) {
			int modelID = aspModel.getModelID();
			
			double precision = aspModel.getPrecision(); 
			double recall = aspModel.getRecall();
			double entropy = aspModel.getEntropy();
			double numOfCorres = aspModel.getSize();
			double infoGain = aspModel.getInfoGain();
			String correspondenceID = aspModel.getCorrespondenceID();

			ASPModelFeedbackEvaluator evalResult = null;
			List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
			// Only the selected model carries the feedback text. run() passes a one-element list
			// holding the selected model, so this branch is taken each time.
			if (aspModel.equals(selectedAspModel)) {// selectedModel
				evalResult = new ASPModelFeedbackEvaluator(clusterID, numOfFeedback,
						modelID, numOfCorres, precision, recall, entropy,
						correspondenceID, feedback, infoGain);
			} else {
				evalResult = new ASPModelFeedbackEvaluator(clusterID, numOfFeedback,
						modelID, numOfCorres, precision, recall, entropy,
						correspondenceID, "", infoGain);
			}
			assert evalResult != null;
			res4item.add(evalResult.evaluateResult(null));
			evalResults.add(res4item);
		}

		// An IOException is printed and swallowed, so run() continues to the partial-graph step
		// even when saving fails.
		try {
			Persistence.save(folderName, "", outputName, evalResults, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
