/*
 * Finishes feedback for one cluster by resetting the shared loop counter and then settling the
 * solution. When ASP models exist, it saves every collected feedback fact and takes the first
 * model as the solution. When none exist, it writes the feedback board back into the cluster graph
 * and records no solution. It then ends feedback on the processor and returns the processor to the
 * init state.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process.state;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackASPProcessor;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.List;

import org.slf4j.LoggerFactory;

public class FeedbackEnd extends FeedbackState {

	public FeedbackEnd(FeedbackASPProcessor stateContext) {
		super(stateContext);
	}

	@Override
	public void runFeedback() {

		// FeedbackLoop is one shared instance, so its counter must be cleared here, or the next
		// cluster's rounds would count on from this one's total.
		FeedbackLoop.getInstance(fp).setLoopNum(0);

		List<ASPModel> aspModels = fp.getAspModels();
		GeneralGraph cluster = fp.getCluster();
		FeedbackBoard feedbackedCorrespondencesBoard = fp
				.getFeedbackedCorrespondences();
		DataModel dataset = fp.getDataset();
		ASPModel solutionModel = null;
		
		if (!aspModels.isEmpty()) {
			for (AbstractFact fact : fp.getFeedbackFacts()) {
				String outputFile = StringUtil.combinePaths(
						dataset.aspFolder(),"fact"+cluster.getId()+"_asp.csv");
				UtilManager.statisticsUtil().saveFact(outputFile, fact);
			}
			solutionModel = aspModels.get(0);
		}else {
			// no solution: push the feedback board back into the cluster
			LoggerFactory.getLogger(FeedbackEnd.class).warn(
					"Cluster {} has no solution", cluster.getId());
			feedbackedCorrespondencesBoard.updateToGraph(cluster);
			feedbackedCorrespondencesBoard.retainToGraph(cluster);
			
			solutionModel = null;
		}


		fp.setSolutionModel(solutionModel);
		fp.endFeedback();
		// The processor is reused for the next cluster, which starts again from the init state.
		fp.setState(new FeedbackInitState(fp));

	}

}
