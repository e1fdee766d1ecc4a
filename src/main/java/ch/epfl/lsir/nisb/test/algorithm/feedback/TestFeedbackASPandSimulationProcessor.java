/*
 * Runs the combined ASP-and-simulation feedback over one dataset and writes the results. It
 * follows the same pipeline as the pure ASP test: load and cluster the graphs, run feedback per
 * cluster, save each model, and build the partial graph then the full graph. All stages share one
 * FeedbackBoard. Here the cluster step uses a FeedbackASPandSimulateProcessor given
 * numOfGenModels. The graphs are read through DataAccess from the generated and golden XML rather
 * than taken from the DataModel.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackASPandSimulateProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackFullGraphProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackPartialGraphProcessor;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBusinessPartner;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetPurchaseOrder;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerOld;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrder5schemasForHyperTree;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrderForHyperTree;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrderOld;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TestFeedbackASPandSimulationProcessor {

	/**
	 * Label under which each cluster's model is saved; distinct from the pure ASP test so the
	 * outputs do not mix.
	 */
	public String outputName = "New_0.3_evalASPSimul_Info_Feedback";

	/**
	 * Set to asp_simul_network.csv in the evaluation folder and shared by the partial and full
	 * graph processors.
	 */
	public String csvFileName;

	private int feedbackType;
	private int feedbackMode;

	private DataModel dataset;
	private GeneralGraph graph;
	private List<GeneralGraph> clusters;
	private GeneralGraph goldenGraph;

	/**
	 * Accumulates feedback across every cluster of a run and is read again by both graph
	 * processors afterwards.
	 */
	private FeedbackBoard feedbackedCorrespondencesBoard = new FeedbackBoard();
	
	/**
	 * Passed to the combined processor's constructor for every cluster of a run; no other code
	 * here reads it.
	 */
	private int numOfGenModels = 10;

	public TestFeedbackASPandSimulationProcessor(int feedbackType, int feedbackMode, Dataset dataset) {
		this.feedbackType = feedbackType;
		this.feedbackMode = feedbackMode;
		this.dataset = new DataModel(dataset);
		csvFileName = StringUtil.combinePaths(dataset.evalFolder(), "asp_simul_network.csv");
		// clusterFactorGraph reads the golden XML through the dataset field, so the DataModel must
		// be assigned before this call.
		clusterFactorGraph(dataset.genXML());
	}

	public static void main(String[] args) {

		// Only testcase6 is run from main; the other cases change the dataset and feedback type.
		testcase6();
	}

	public static void testcase1() {
		TestFeedbackASPandSimulationProcessor processor = new TestFeedbackASPandSimulationProcessor(-33, -8000,
				new DatasetBusinessPartnerOld());
		processor.run();
	}

	public static void testcase2() {
		TestFeedbackASPandSimulationProcessor processor = new TestFeedbackASPandSimulationProcessor(-33, -8000,
				new DatasetPurchaseOrderForHyperTree());
		processor.run();
	}

	public static void testcase3() {
		TestFeedbackASPandSimulationProcessor processor = new TestFeedbackASPandSimulationProcessor(-33, -8000,
				new DatasetPurchaseOrder5schemasForHyperTree());
		processor.run();
	}

	public static void testcase4() {
		TestFeedbackASPandSimulationProcessor processor = new TestFeedbackASPandSimulationProcessor(-33, -8000,
				new DatasetBusinessPartner());
		processor.run();
	}

	public static void testcase5() {
		TestFeedbackASPandSimulationProcessor processor = new TestFeedbackASPandSimulationProcessor(-35, -8000,
				new DatasetBusinessPartnerOld());
		processor.run();
	}
	public static void testcase6() {
		TestFeedbackASPandSimulationProcessor processor = new TestFeedbackASPandSimulationProcessor(-35, -8000,
				new DatasetPurchaseOrder());
		processor.run();
	}
	public static void testcase7() {
		TestFeedbackASPandSimulationProcessor processor = new TestFeedbackASPandSimulationProcessor(-35, -8000,
				new DatasetPurchaseOrderOld());
		processor.run();
	}

	private void run() {
		// Built with new rather than a factory, and the same instance is reused for every cluster
		// below.
		FeedbackASPandSimulateProcessor fb = new FeedbackASPandSimulateProcessor(feedbackType, feedbackMode, dataset, numOfGenModels);

		List<ASPModel> solutionmodels = new ArrayList<ASPModel>();
		for (GeneralGraph cluster : clusters) {
			long start = System.currentTimeMillis();
			// Passing the shared board lets each cluster's run see feedback recorded for earlier
			// clusters.
			ASPModel model = fb.runFeedback(cluster, feedbackedCorrespondencesBoard);
			long end = System.currentTimeMillis();
			System.out.println("Elapsed time: " + String.valueOf(end - start));
			// Clusters returning null are skipped, so they are absent from both the saved output
			// and the solution list.
			if (model != null) {
				List<ASPModel> aspModels = new ArrayList<ASPModel>();
				aspModels.add(model);
				solutionmodels.add(model);
				UtilManager.statisticsUtil().saveModels(aspModels, model, null, dataset.evalFolder(), outputName);
			}
		}
		
		FeedbackPartialGraphProcessor fbGraph = new FeedbackPartialGraphProcessor(this.graph, goldenGraph, clusters, csvFileName);
		fbGraph.setFeedbackBoard(feedbackedCorrespondencesBoard);
		// The feedback count and mapping size are read only after this update has consumed the
		// solution models.
		fbGraph.updateParitalGraph(solutionmodels);
		GeneralGraph partialGraph = fbGraph.getPartialGraph();
		int numOfFeedback = fbGraph.getNumOfFeedback();
		double totalMappingSize = fbGraph.getTotalMappingSize();

		// The same board and CSV path carry the partial-stage state into the full-graph run.
		FeedbackFullGraphProcessor fullFBGraph = FeedbackFullGraphProcessor.create(partialGraph, goldenGraph,feedbackedCorrespondencesBoard,
				csvFileName);
		fullFBGraph.run(numOfFeedback, totalMappingSize);

	}

	/**
	 * The generated graph comes from the given XML and the golden graph from the dataset's golden
	 * XML. Only the generated graph is clustered.
	 */
	public void clusterFactorGraph(String graphXML) {
		DataAccess dao = new DataAccess(graphXML);
		graph = dao.getMicroMapping();
		DataAccess goldenDao = new DataAccess(dataset.goldenXML());
		goldenGraph = goldenDao.getMicroMapping();
		FactorGraphModel model = new FactorGraphModel(graph);
		clusters = model.getClusterGraphs();
	}
}
