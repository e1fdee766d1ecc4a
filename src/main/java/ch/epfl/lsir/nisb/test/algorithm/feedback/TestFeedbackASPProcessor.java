/*
 * Runs ASP-driven feedback over one dataset and writes the results. The constructor loads the
 * generated and golden graphs from the DataModel and splits the generated graph into cluster
 * graphs with FactorGraphModel. run() passes each cluster to a FeedbackASPProcessor and saves each
 * model it returns. It then gives the collected models to FeedbackPartialGraphProcessor, whose
 * partial graph, feedback count and mapping size feed FeedbackFullGraphProcessor. One
 * FeedbackBoard is shared by all three stages, so the later stages see the feedback recorded while
 * the clusters ran.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackASPProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackFullGraphProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackPartialGraphProcessor;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBusinessPartner;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerOld;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrder5schemasForHyperTree;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrderForHyperTree;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TestFeedbackASPProcessor {

	/**
	 * Label under which saveModels stores each cluster's model in the dataset's evaluation folder.
	 */
	public String outputName = "New_0.3_evalASP_Info_Feedback";

	/**
	 * Single CSV path in the dataset's evaluation folder, given to both the partial-graph and
	 * full-graph processors.
	 */
	public String csvFileName;

	private int feedbackType;
	private int feedbackMode;

	private DataModel dataset;
	private GeneralGraph graph;
	private List<GeneralGraph> clusters;
	private GeneralGraph goldenGraph;

	/**
	 * Created once per test object, so separate runs never share feedback, while all clusters of
	 * one run add to the same board.
	 */
	private FeedbackBoard feedbackedCorrespondencesBoard = new FeedbackBoard();

	public TestFeedbackASPProcessor(int feedbackType, int feedbackMode, Dataset dataset) {
		this.feedbackType = feedbackType;
		this.feedbackMode = feedbackMode;
		this.dataset = new DataModel(dataset);
		csvFileName = StringUtil.combinePaths(dataset.evalFolder(), "asp_network.csv");
		// The argument is ignored by clusterFactorGraph; graphs come from the DataModel built on
		// the line above, so that assignment must come first.
		clusterFactorGraph(dataset.genXML());
	}

	public static void main(String[] args) {
		testcase1();
	}

	/**
	 * main runs only this case; the other cases differ only in dataset and the two feedback codes.
	 */
	public static void testcase1() {
		TestFeedbackASPProcessor processor = new TestFeedbackASPProcessor(-35, -9000,new DatasetBusinessPartnerOld());
		processor.run();
	}

	public static void testcase2() {
		TestFeedbackASPProcessor processor = new TestFeedbackASPProcessor(-33, -8000, new DatasetPurchaseOrderForHyperTree());
		processor.run();
	}
	public static void testcase3() {
		TestFeedbackASPProcessor processor = new TestFeedbackASPProcessor(-33, -8000,
				new DatasetPurchaseOrder5schemasForHyperTree());
		processor.run();
	}

	public static void testcase4() {
		TestFeedbackASPProcessor processor = new TestFeedbackASPProcessor(-33, -8000,new DatasetBusinessPartner());
		processor.run();
	}
	public static void testcase5() {
		TestFeedbackASPProcessor processor = new TestFeedbackASPProcessor(-35, -8000,new DatasetBusinessPartnerOld());
		processor.run();
	}
	private void run() {
		FeedbackASPProcessor fb = FeedbackASPProcessor.getInstance(feedbackType, feedbackMode, dataset);

		List<ASPModel> solutionmodels = new ArrayList<ASPModel>();
		// Clusters are processed in the order FactorGraphModel returned them, and each call sees
		// the board left by the clusters before it.
		for (GeneralGraph cluster : clusters) {
			long start = System.currentTimeMillis();
			ASPModel model = fb.runFeedback(cluster, feedbackedCorrespondencesBoard);
			long end = System.currentTimeMillis();
			System.out.println("Elapsed time: " + String.valueOf(end - start));
			// A null result is neither saved nor collected, so the partial graph is built only
			// from clusters that produced a model.
			if (model != null) {
				// saveModels takes a list plus the selected model, so the one model fills both
				// roles and no feedback fact is passed.
				List<ASPModel> aspModels = new ArrayList<ASPModel>();
				aspModels.add(model);
				solutionmodels.add(model);
				UtilManager.statisticsUtil().saveModels(aspModels, model, null, dataset.evalFolder(), outputName);
			}
		}
		
		FeedbackPartialGraphProcessor fbGraph = new FeedbackPartialGraphProcessor(this.graph, goldenGraph, clusters, csvFileName);
		fbGraph.setFeedbackBoard(feedbackedCorrespondencesBoard);
		// The feedback count and total mapping size read below are taken only after this update
		// has processed the collected models.
		fbGraph.updateParitalGraph(solutionmodels);
		GeneralGraph partialGraph = fbGraph.getPartialGraph();
		int numOfFeedback = fbGraph.getNumOfFeedback();
		double totalMappingSize = fbGraph.getTotalMappingSize();

		// The full-graph stage gets the partial graph and the same board and CSV path, so its
		// output continues from the partial stage.
		FeedbackFullGraphProcessor fullFBGraph = FeedbackFullGraphProcessor.create(partialGraph, goldenGraph,feedbackedCorrespondencesBoard,
				csvFileName);
		fullFBGraph.run(numOfFeedback, totalMappingSize);

	}

	/**
	 * Replaces graph, goldenGraph and clusters, so calling it again discards the previous
	 * clustering.
	 */
	public void clusterFactorGraph(String graphXML) {
		graph = dataset.getGenGraph();
		goldenGraph = dataset.getGoldenGraph();
		FactorGraphModel model = new FactorGraphModel(graph);
		clusters = model.getClusterGraphs();
	}
}
