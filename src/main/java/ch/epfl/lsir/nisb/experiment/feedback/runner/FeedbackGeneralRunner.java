/*
 * Runs the cluster-then-whole-graph feedback experiment and records its counts as named results.
 * After the base initialization, a writer observer is attached to the feedback board. When
 * clustering is enabled, each cluster is solved by a hyper-tree or ASP processor on that board,
 * and the models update a partial graph whose feedback counts drive a full-graph processor.
 * Correspondence counts inside and outside the board, feedback totals and the size of the
 * forbidden set are put into fbResult under FeedbackResult keys; graphs are saved, and per-cluster
 * entropy data is printed and written.
 */
package ch.epfl.lsir.nisb.experiment.feedback.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.io.FeedbackWriterObserver;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.observer.EntropyObserver;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackFullGraphProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackHyperTreeProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackPartialGraphProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessorFactory;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.experiment.feedback.data.FeedbackResult;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * Executes feedback on the data using the typical workflow. The DataModel, FeedbackBoard and clusters are
 * set first on the initialization state, and the feedback and clustering steps executed.
 * 
 * 
 */

public class FeedbackGeneralRunner extends FeedbackRunner {
	private String csvFileName;
	private String feedbackBoardCsvFileName;

	/**
	 * Used by FeedbackRunnerBuilder
	 * 
	 * @param builder
	 */
	FeedbackGeneralRunner(FeedbackRunnerBuilder builder) {
		super(builder);
		// Both names from the builder are resolved against the evaluation folder.
		this.csvFileName = StringUtil.combinePaths(dataModel.evalFolder(), builder.getCsvQualityName());
		this.feedbackBoardCsvFileName = StringUtil.combinePaths(dataModel.evalFolder(), builder.getCsvFeedbackBoard());
	}

	public FeedbackGeneralRunner(DataModel dataModel) {
		super(dataModel);
		this.csvFileName = StringUtil.combinePaths(dataModel.evalFolder(), "asp_network_asp_" + FeedbackConfiguration.HYPERTREE_THRESHOLD + ".csv");
		this.feedbackBoardCsvFileName = StringUtil.combinePaths(dataModel.evalFolder(), "feedbacks.csv");
	}
	
	@Override
	protected void init() {
		super.init();
		// Runs after super.init so the observer sits on the board the feedback step uses; the
		// writer is built with append set, so repeated runs target the same FeedbackWriter.csv.
		this.feedbackBoard.addObserver(
				new FeedbackWriterObserver(new FeedbackWriterObserver.Builder(
						StringUtil.combinePaths(dataModel.evalFolder(), "FeedbackWriter.csv")).append(true)
						));
	}

	@Override
	protected void feedback() {
		// ASP part
		List<ASPModel> solutionmodels = new ArrayList<>();
		// With clustering off no cluster is solved, solutionmodels stays empty, and the
		// partial-graph update below runs with no models.
		if (FeedbackConfiguration.CLUSTERING) {
			for (GeneralGraph cluster : clusters) {
				ASPModel model;
				List<AbstractFact> feedbackFacts;
				// Strict test: a cluster whose mapping size equals the threshold goes to the ASP
				// processor from the factory.
				if (cluster.getMappingSize() > FeedbackConfiguration.HYPERTREE_THRESHOLD) {
					FeedbackProcessor fbHT = new FeedbackHyperTreeProcessor(dataModel, dataModel.getGenGraph(), dataModel.getGoldenGraph());
					model = fbHT.runFeedback(cluster, feedbackBoard);
					feedbackFacts = fbHT.getFeedbackFacts();
				} else {
					FeedbackProcessor fb = FeedbackProcessorFactory.create(FeedbackProcessorFactory.FeedbackProcessorType.ASP, dataModel);
					model = fb.runFeedback(cluster, feedbackBoard);
					feedbackFacts = fb.getFeedbackFacts();
				}
				// A cluster without a model is logged and adds nothing to the saved models or to
				// the partial-graph update.
				if (model != null) {
					List<ASPModel> aspModels = new ArrayList<>();
					aspModels.add(model);
					solutionmodels.add(model);
					saveModels(aspModels, null, "evalASP_Info_Feedback");
					UtilManager.statisticsUtil().saveFeedbacks(feedbackBoardCsvFileName, feedbackFacts);
				} else {
					LoggerFactory.getLogger(getClass()).warn("No model!");
				}
			}
			LoggerFactory.getLogger(FeedbackGeneralRunner.class).info("Graph size: {}", dataModel.getGenGraph().getMappingSizeUndirected());
			LoggerFactory.getLogger(FeedbackGeneralRunner.class).info("Total false: {}\tRemains: {}", feedbackBoard.getFalseCount(),
					feedbackBoard.getFalseFacts().size());
		} else {
			LoggerFactory.getLogger(getClass()).info("No clustering");
		}

		FeedbackPartialGraphProcessor fbGraph = new FeedbackPartialGraphProcessor(dataModel.getGenGraph(), dataModel.getGoldenGraph(), clusters, csvFileName);
		fbGraph.setFeedbackBoard(feedbackBoard);
		LoggerFactory.getLogger(getClass()).info("Graph size before asp: {}", fbGraph.getPartialGraph().getMappingSizeUndirected());
		fbGraph.updateParitalGraph(solutionmodels);
		GeneralGraph partialGraph = fbGraph.getPartialGraph();
		// Counts how many correspondences of the generated graph the board covers after the
		// partial step; the count is written to the quality CSV and kept for fbResult.
		int consequences = feedbackBoard.countCorrsOfGraphInBoard(dataModel.getGenGraph());
		UtilManager.statisticsUtil().saveGeneral(csvFileName, new String[0], consequences);
		int numOfFeedback = fbGraph.getNumOfFeedback();
		double totalMappingSize = fbGraph.getTotalMappingSize();

		/*
		 * full graph processor
		 */

		FeedbackFullGraphProcessor fullFBGraph = FeedbackFullGraphProcessor.create(partialGraph, dataModel.getGoldenGraph(), feedbackBoard, csvFileName);
		fullFBGraph.run(numOfFeedback, totalMappingSize);
		// This copy of the final graph goes to a fixed relative path, independent of the data
		// model's folders.
		UtilManager.statisticsUtil().saveGraph("log/graph/asp.csv", fullFBGraph.getFinalGraph());
		// The complementary count: correspondences of the final graph that the board does not
		// cover, also written to the quality CSV.
		int remains = feedbackBoard.countCorrsOfGraphNotInBoard(fullFBGraph.getFinalGraph());
		UtilManager.statisticsUtil().saveGeneral(csvFileName, new String[0], remains);

		fbResult.put(FeedbackResult.NUM_FB_FINAL_PRECISION, fullFBGraph.getNumFeedbackFinalPrecision());
		fbResult.put(FeedbackResult.TOTAL_MAPPINGSIZE, totalMappingSize);
		// Dividing by the double total gives a fraction, for example 30 feedbacks over a total
		// mapping size of 200 gives 0.15; a total of zero gives Infinity, or NaN when the feedback
		// count is also zero.
		fbResult.put(FeedbackResult.FB_PERCENTAGE, fullFBGraph.getNumFeedbackFinalPrecision() / totalMappingSize);

		fbResult.put(FeedbackResult.CorrsOfGraphInBoard, consequences);
		fbResult.put(FeedbackResult.CorrsOfGraphNotInBoard, remains);
		fbResult.put(FeedbackResult.NumOfFeedbacksPartialGraph, fbGraph.getNumOfFeedback());
		// Stores the same value as NUM_FB_FINAL_PRECISION under a second key.
		fbResult.put(FeedbackResult.NumOfFeedbacksFullGraph, fullFBGraph.getNumFeedbackFinalPrecision());
		fbResult.put(FeedbackResult.ForbiddenCorrs, feedbackBoard.getForbiddenCorrs().size());

		GeneralGraph g = dataModel.getGenGraph();
		// Rebuilt from the generated graph and the clusters by target ID; in this method it is
		// only written to disk.
		GeneralGraph g_prime = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(dataModel.getGenGraph(), clusters);
		GeneralGraph golden_graph = dataModel.getGoldenGraph();

		UtilManager.statisticsUtil().saveGraph(StringUtil.combinePaths(dataModel.outputFolder(), "graph", "origin_graph.csv"), g, false);
		UtilManager.statisticsUtil().saveGraph(StringUtil.combinePaths(dataModel.outputFolder(), "graph", "prime_graph.csv"), g_prime, false);
		UtilManager.statisticsUtil().saveGraph(StringUtil.combinePaths(dataModel.outputFolder(), "graph", "golden_graph.csv"), golden_graph, false);

		EntropyObserver entroObs = EntropyObserver.getInstance();
		// Indexes getNumFeedbacks with each entropy index, so it needs at least as many entries as
		// getEntropies.
		for (int i = 0; i < entroObs.getEntropies().size(); i++) {
			System.out.println(String.format("Cluster %d:", i));
			CollectionUtil.printConsole(entroObs.getEntropies().get(i));
			CollectionUtil.printConsole(entroObs.getNumFeedbacks().get(i));
		}
		UtilManager.statisticsUtil().saveEntropies(
				StringUtil.combinePaths(dataModel.evalFolder(), "entropies.csv"), 
				entroObs.getEntropies(), entroObs.getNumFeedbacks());
	}

	public FeedbackBoard getFeedbackBoard() {
		return this.feedbackBoard;
	}

	public String getCsvFileName() {
		return csvFileName;
	}

	/**
	 * Takes a complete path, replacing the one the constructors resolved under the evaluation
	 * folder.
	 */
	public void setCsvFileName(String csvFileName) {
		this.csvFileName = csvFileName;
	}
}
