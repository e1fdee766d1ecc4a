/*
 * Applies simulated feedback to each detected cluster and then spreads the result over the whole
 * network. Each cluster is solved by a FeedbackASPandSimulateProcessor, and every non-null model
 * is saved and collected. FeedbackPartialGraphProcessor uses the collected models to mark the
 * affected part of the network. FeedbackFullGraphProcessor then propagates feedback from that
 * partial graph, using the feedback count and mapping size it reports. clusters, feedbackBoard and
 * dataModel come from FeedbackRunner, and both processors write to csvFileName.
 */
package ch.epfl.lsir.nisb.experiment.feedback.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackASPandSimulateProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackFullGraphProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackPartialGraphProcessor;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackSimulateRunner extends FeedbackRunner {

	/**
	 * Static, so it counts feedback() calls across all instances, including calls that return
	 * early because there are no clusters.
	 */
	static int runTimes = 0;
	private String outputName;
	private String csvFileName;
	private int feedbackType = -35;
	private int feedbackMode = -8000;
	private int simulateThreshold = 10;

	/**
	 * dataModel is the inherited field and must already be set by super(builder), because it
	 * supplies the eval folder that the builder's quality CSV name is joined to.
	 */
	FeedbackSimulateRunner(FeedbackRunnerBuilder builder) {
		super(builder);
		this.feedbackType = builder.getFeedbackType();
		this.feedbackMode = builder.getFeedbackMode();
		this.csvFileName = StringUtil.combinePaths(dataModel.evalFolder(), builder.getCsvQualityName());
		this.outputName = "evalASPSimul_Info_Feedback";
	}

	/**
	 * This constructor keeps the -35 and -8000 defaults and always writes to asp_simul_network.csv
	 * in the eval folder.
	 */
	public FeedbackSimulateRunner(DataModel dataModel) {
		super(dataModel);
		this.csvFileName = StringUtil.combinePaths(dataModel.evalFolder(), "asp_simul_network.csv");
		this.outputName = "evalASPSimul_Info_Feedback";
	}

	@Override
	protected void feedback() {
		runTimes++;
		// With no clusters, the method returns before any processor is built, so nothing is
		// written to the CSV.
		if (clusters.isEmpty()) {
			System.err.println(getClass() + "No cluster no feedback!");
			return;
		}
		// ----for extract feedback facts----
		FeedbackASPandSimulateProcessor fb = new FeedbackASPandSimulateProcessor(feedbackType,
				feedbackMode, dataModel, simulateThreshold);
		List<ASPModel> solutionmodels = new ArrayList<ASPModel>();
		for (GeneralGraph cluster : clusters) {
			long start = System.currentTimeMillis();
			// The printed time covers only runFeedback for this cluster, not the saving that
			// follows.
			ASPModel model = fb.runFeedback(cluster, feedbackBoard);
			long end = System.currentTimeMillis();
			System.out.println("Elapsed time: " + String.valueOf(end - start));
			// A null model skips the cluster entirely, so it contributes nothing to solutionmodels
			// or to the partial graph update.
			if (model != null) {
				List<ASPModel> aspModels = new ArrayList<ASPModel>();
				aspModels.add(model);
				solutionmodels.add(model);
				saveModels(aspModels, model, null, outputName);
				fb.getFeedbackFacts();
			}
		}
		// indicate the affected portion of the network
		FeedbackPartialGraphProcessor fbGraph = new FeedbackPartialGraphProcessor(
				dataModel.getGenGraph(), dataModel.getGoldenGraph(), clusters,
				csvFileName);
		fbGraph.setFeedbackBoard(feedbackBoard);
		// The feedback board must be set before the update, and the partial graph, feedback count
		// and total mapping size are read only after the update has run.
		fbGraph.updateParitalGraph(solutionmodels);
		GeneralGraph partialGraph = fbGraph.getPartialGraph();
		int numOfFeedback = fbGraph.getNumOfFeedback();
		double totalMappingSize = fbGraph.getTotalMappingSize();
		// propagate feedback to the entire network
		FeedbackFullGraphProcessor fullFBGraph = FeedbackFullGraphProcessor
				.create(partialGraph, dataModel.getGoldenGraph(),
						feedbackBoard, csvFileName);
		fullFBGraph.run(numOfFeedback, totalMappingSize);
	}

	/**
	 * Changing the name after construction redirects the output of later feedback() calls for both
	 * graph processors.
	 */
	public void setCsvFileName(String csvFileName) {
		this.csvFileName = csvFileName;
	}

	public String getCsvFileName() {
		return csvFileName;
	}

}
