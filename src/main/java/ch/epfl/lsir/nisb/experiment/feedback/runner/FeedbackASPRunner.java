/*
 * Runs the feedback experiment cluster by cluster and then over the whole graph. Each cluster of
 * the generated graph is solved by either a hyper-tree or a plain ASP feedback processor, and all
 * of them share one feedback board. The non-null models feed a partial-graph processor, whose
 * updated graph and feedback counts then drive a full-graph processor. Precision and recall of the
 * clustered graph and of the final graph against the golden graph are logged, three graphs are
 * written to the output folder, and per-cluster entropy data from a shared observer is printed and
 * saved.
 */
package ch.epfl.lsir.nisb.experiment.feedback.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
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
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;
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

public class FeedbackASPRunner extends FeedbackRunner {
	/**
	 * Full path of the quality CSV, which both the partial-graph and full-graph processors
	 * receive; setCsvFileName can replace it.
	 */
	private String csvFileName;
	/**
	 * Full path of the CSV that receives the feedback facts of each cluster that produced a model.
	 */
	private String feedbackBoardCsvFileName;

	/**
	 * Used by FeedbackRunnerBuilder
	 * 
	 * @param builder
	 */
	FeedbackASPRunner(FeedbackRunnerBuilder builder) {
		super(builder);
		// Both file names from the builder are resolved against the data model's evaluation
		// folder.
		this.csvFileName = StringUtil.combinePaths(dataModel.evalFolder(), builder.getCsvQualityName());
		this.feedbackBoardCsvFileName = StringUtil.combinePaths(dataModel.evalFolder(), builder.getCsvFeedbackBoard());
	}

	public FeedbackASPRunner(DataModel dataModel) {
		super(dataModel);
		// The default quality file name embeds the hyper-tree threshold, so runs with different
		// thresholds write to different files.
		this.csvFileName = StringUtil.combinePaths(dataModel.evalFolder(), "asp_network_asp_" + FeedbackConfiguration.HYPERTREE_THRESHOLD + ".csv");
		this.feedbackBoardCsvFileName = StringUtil.combinePaths(dataModel.evalFolder(), "feedbacks.csv");
	}

	@Override
	protected void feedback() {
		// ASP part
		List<ASPModel> solutionmodels = new ArrayList<>();
		for (GeneralGraph cluster : clusters) {
			ASPModel model;
			List<AbstractFact> feedbackFacts;
			// The test is strict: a cluster whose mapping size equals the threshold still goes to
			// the factory-made ASP processor, and only larger clusters use the hyper-tree
			// processor.
			if (cluster.getMappingSize() > FeedbackConfiguration.HYPERTREE_THRESHOLD) {
				FeedbackProcessor fbHT = new FeedbackHyperTreeProcessor(dataModel, dataModel.getGenGraph(), dataModel.getGoldenGraph());
				model = fbHT.runFeedback(cluster, feedbackBoard);
				feedbackFacts = fbHT.getFeedbackFacts();
			} else {
				FeedbackProcessor fb = FeedbackProcessorFactory.create(FeedbackProcessorFactory.FeedbackProcessorType.ASP, dataModel);
				model = fb.runFeedback(cluster, feedbackBoard);
				feedbackFacts = fb.getFeedbackFacts();
			}
			// A null model only logs a warning, and that cluster is left out of both the saved
			// models and the partial-graph update.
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
		LoggerFactory.getLogger(FeedbackASPRunner.class).info("Graph size: {}", dataModel.getGenGraph().getMappingSizeUndirected());
		LoggerFactory.getLogger(FeedbackASPRunner.class).info("Total false: {}\tRemains: {}", feedbackBoard.getFalseCount(),
				feedbackBoard.getFalseFacts().size());

		FeedbackPartialGraphProcessor fbGraph = new FeedbackPartialGraphProcessor(dataModel.getGenGraph(), dataModel.getGoldenGraph(), clusters, csvFileName);
		// Hands the processor the same board the cluster step filled, before the update that uses
		// it.
		fbGraph.setFeedbackBoard(feedbackBoard);
		LoggerFactory.getLogger(getClass()).info("Graph size before asp: {}", fbGraph.getPartialGraph().getMappingSizeUndirected());
		fbGraph.updateParitalGraph(solutionmodels);
		GeneralGraph partialGraph = fbGraph.getPartialGraph();
		// Both counts are read only after the update and are passed on to the full-graph run.
		int numOfFeedback = fbGraph.getNumOfFeedback();
		double totalMappingSize = fbGraph.getTotalMappingSize();

		/*
		 * full graph processor
		 */

		FeedbackFullGraphProcessor fullFBGraph = FeedbackFullGraphProcessor.create(partialGraph, dataModel.getGoldenGraph(), feedbackBoard, csvFileName);
		fullFBGraph.run(numOfFeedback, totalMappingSize);

		GeneralGraph g = dataModel.getGenGraph();
		// g_prime is rebuilt from the generated graph and the clusters by target ID and serves as
		// the baseline for the precision and recall logged next.
		GeneralGraph g_prime = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(dataModel.getGenGraph(), clusters);
		GeneralGraph g_prime_final = fullFBGraph.getFinalGraph();
		GeneralGraph golden_graph = dataModel.getGoldenGraph();
		LoggerFactory.getLogger(getClass()).info("Origin precision: {}", GraphUtil.calPrecisionWithGroupBothWay(g_prime, golden_graph));
		LoggerFactory.getLogger(getClass()).info("Final precision: {}", GraphUtil.calPrecisionWithGroupBothWay(g_prime_final, golden_graph));
		LoggerFactory.getLogger(getClass()).info("Origin recall: {}", GraphUtil.calRecallWithGroupBothWay(g_prime, golden_graph));
		LoggerFactory.getLogger(getClass()).info("Final recall: {}", GraphUtil.calRecallWithGroupBothWay(g_prime_final, golden_graph));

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
	 * Takes a complete path, not a name under the evaluation folder, so it overrides the value the
	 * constructors resolved.
	 */
	public void setCsvFileName(String csvFileName) {
		this.csvFileName = csvFileName;
	}
}
