/*
 * Runs the feedback pipeline on one dataset and writes evaluation results into the dataset's
 * evaluation folder. The constructor loads the dataset's original and golden graphs and splits the
 * original into clusters. run then sends each cluster through a hypertree or ASP feedback
 * processor and saves each resulting model's evaluation and feedback facts. Finally it feeds all
 * models into a partial-graph processor and then a full-graph processor. The same FeedbackBoard
 * instance is handed to every cluster processor and to both graph stages.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackASPProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackFullGraphProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackHyperTreeProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackPartialGraphProcessor;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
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
import ch.epfl.lsir.nisb.evaluation.result.ASPModelFeedbackEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class TestFeedbackASPAndHyperTreeProcessor {

	/**
	 * Base name under which saveModels persists the per-model evaluation rows.
	 */
	public String outputName = "New_0.3_evalASP_Info_Feedback";
	/**
	 * Network CSV inside the dataset's evaluation folder, given to both the partial-graph and the
	 * full-graph processors.
	 */
	public String csvFileName;
	/**
	 * Passed unchanged, together with feedbackMode, to FeedbackASPProcessor.getInstance; this
	 * class does not interpret either value.
	 */
	private int feedbackType;
	private int feedbackMode;
	private DataModel dataset;
	private GeneralGraph originalGraph;
	private List<GeneralGraph> clusters;
	private GeneralGraph goldenGraph;
	/** check feedbacked correspondences */
	private FeedbackBoard feedbackedCorrespondencesBoard = new FeedbackBoard();

	/**
	 * this.dataset must be assigned before clusterFactorGraph runs, because that method reads the
	 * golden XML path from it.
	 */
	public TestFeedbackASPAndHyperTreeProcessor(int feedbackType, int feedbackMode, Dataset dataset) {
		this.feedbackType = feedbackType;
		this.feedbackMode = feedbackMode;
		this.dataset = new DataModel(dataset);
		csvFileName = StringUtil.combinePaths(dataset.evalFolder(), "asp_network.csv");

		clusterFactorGraph(dataset.genXML());
	}

	public static void main(String[] args) throws SecurityException, FileNotFoundException, IOException {

		System.out.println("Start");
		// Only testcase6 runs; the other cases differ only in feedback type and dataset.
		testcase6();
		System.out.println("Finish");
	}

	/**
	 * Cases 1 to 3 use feedback type -33 and cases 4 to 7 use -35, all with mode -8000.
	 */
	public static void testcase1() {
		TestFeedbackASPAndHyperTreeProcessor test = new TestFeedbackASPAndHyperTreeProcessor(-33, -8000,
				new DatasetBusinessPartnerOld());

		test.run();
	}

	public static void testcase2() {
		TestFeedbackASPAndHyperTreeProcessor test = new TestFeedbackASPAndHyperTreeProcessor(-33, -8000,
				new DatasetPurchaseOrderForHyperTree());

		test.run();
	}

	public static void testcase3() {
		TestFeedbackASPAndHyperTreeProcessor test = new TestFeedbackASPAndHyperTreeProcessor(-33, -8000,
				new DatasetPurchaseOrder5schemasForHyperTree());

		test.run();
	}

	public static void testcase4() {
		TestFeedbackASPAndHyperTreeProcessor test = new TestFeedbackASPAndHyperTreeProcessor(-35, -8000,
				new DatasetBusinessPartner());

		test.run();
	}

	public static void testcase5() {
		TestFeedbackASPAndHyperTreeProcessor test = new TestFeedbackASPAndHyperTreeProcessor(-35, -8000,
				new DatasetBusinessPartnerOld());

		test.run();
	}

	public static void testcase6() {
		TestFeedbackASPAndHyperTreeProcessor test = new TestFeedbackASPAndHyperTreeProcessor(-35, -8000,
				new DatasetPurchaseOrder());

		test.run();
	}

	public static void testcase7() {
		TestFeedbackASPAndHyperTreeProcessor test = new TestFeedbackASPAndHyperTreeProcessor(-35, -8000,
				new DatasetPurchaseOrderOld());

		test.run();
	}

	private void run() {
		List<ASPModel> solutionmodels = new ArrayList<ASPModel>();
		FeedbackASPProcessor fb = null;

		for (GeneralGraph cluster : clusters) {
			ASPModel model = null;
			List<AbstractFact> feedbackFacts = new ArrayList<AbstractFact>();

			// Large clusters go through the HyperTree processor, small ones through ASP
			if (cluster.getMappingSize() > 30) {
				// A cluster with more than 30 mappings gets a fresh hypertree processor built from
				// the whole original and golden graphs, while a cluster of exactly 30 goes to ASP.
				FeedbackHyperTreeProcessor fbHT = new FeedbackHyperTreeProcessor(dataset, originalGraph, goldenGraph);
				model = fbHT.runFeedback(cluster, feedbackedCorrespondencesBoard);
				feedbackFacts = fbHT.getFeedbackFacts();
			} else {
				fb = FeedbackASPProcessor.getInstance(feedbackType, feedbackMode, dataset);

				model = fb.runFeedback(cluster, feedbackedCorrespondencesBoard);
				feedbackFacts = fb.getFeedbackFacts();
			}

			// A cluster without a model only logs a warning and adds nothing to solutionmodels, so
			// the partial-graph stage never receives it.
			if (model == null) {
				LoggerFactory.getLogger(this.getClass()).warn("No model!");
			} else {
				// saveModels gets a one-element list whose model is also the selected one, with a
				// null fact. A null feedbackFact leaves feedback as "", and the equals branch
				// passes that "", so the saved feedback column is empty.
				List<ASPModel> aspModels = new ArrayList<ASPModel>();
				aspModels.add(model);
				solutionmodels.add(model);
				saveModels(aspModels, model, null);

				// Save the used all effective feedbacks
				UtilManager.statisticsUtil().saveFeedbacks(StringUtil.combinePaths(dataset.evalFolder(), "feedbacks.csv"), feedbackFacts);

			}
		}

		// Runs after every cluster has been processed, so solutionmodels holds all non-null models
		// and the board holds the state left by every cluster processor.
		FeedbackPartialGraphProcessor fbGraph = new FeedbackPartialGraphProcessor(originalGraph, goldenGraph, clusters, csvFileName);
		fbGraph.setFeedbackBoard(feedbackedCorrespondencesBoard);

		fbGraph.updateParitalGraph(solutionmodels);
		GeneralGraph partialGraph = fbGraph.getPartialGraph();

		// These two figures from the partial stage are the inputs of the full-graph run.
		int numOfFeedback = fbGraph.getNumOfFeedback();
		double totalMappingSize = fbGraph.getTotalMappingSize();

		FeedbackFullGraphProcessor fullFBGraph = FeedbackFullGraphProcessor.create(partialGraph, goldenGraph,
				feedbackedCorrespondencesBoard, csvFileName);
		fullFBGraph.run(numOfFeedback, totalMappingSize);
	}

	/**
	 * Overwrites originalGraph, goldenGraph and clusters. run iterates over clusters, so this must
	 * be called first, as the constructor does.
	 */
	public void clusterFactorGraph(String graphXML) {
		DataAccess dao = new DataAccess(graphXML);
		originalGraph = dao.getMicroMapping();

		DataAccess goldenDao = new DataAccess(dataset.goldenXML());
		goldenGraph = goldenDao.getMicroMapping();

		// The factor-graph model splits the original graph into the cluster graphs that run
		// processes one by one.
		ClusterGraphModel model = new FactorGraphModel(originalGraph);
		clusters = model.getClusterGraphs();
	}

	/**
	 * Writes one evaluation row per model, each wrapped in its own inner list; a null selected
	 * model writes nothing.
	 */
	private void saveModels(List<ASPModel> aspModels, ASPModel selectedAspModel, AbstractFact feedbackFact) {
		if (selectedAspModel == null) {
			return;
		}

		List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
		// The cluster ID and feedback count come from the selected model and are stamped on every
		// row.
		int clusterID = selectedAspModel.getClusterID();
		int numOfFeedback = selectedAspModel.getNumOfFeedback();
		String feedback = "";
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

			// Only the selected model's row carries the feedback text; every other row gets an
			// empty string.
			if (aspModel.equals(selectedAspModel)) {
				evalResult = new ASPModelFeedbackEvaluator(clusterID, numOfFeedback, modelID, numOfCorres, precision, recall,
						entropy, correspondenceID, feedback, infoGain);
			} else {
				evalResult = new ASPModelFeedbackEvaluator(clusterID, numOfFeedback, modelID, numOfCorres, precision, recall,
						entropy, correspondenceID, "", infoGain);
			}
			// Checked only when assertions are enabled with -ea.
			assert evalResult != null;
			res4item.add(evalResult.evaluateResult(null));
			evalResults.add(res4item);
		}

		// An IOException is printed and not rethrown, so run continues with the next cluster.
		try {
			Persistence.save(dataset.evalFolder(), "", outputName, evalResults, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
