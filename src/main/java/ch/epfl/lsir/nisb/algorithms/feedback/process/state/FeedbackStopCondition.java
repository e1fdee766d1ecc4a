/*
 * Decides whether feedback on the current cluster ends. It routes to FeedbackEnd once at most one
 * ASP model remains or every correspondence of the cluster has feedback, and otherwise to the
 * shared FeedbackLoop. It then runs the chosen state.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process.state;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackASPProcessor;

import java.util.List;

public class FeedbackStopCondition extends FeedbackState {
	private static int count = 0;
	private static int fbBoardCount = -1;

	public FeedbackStopCondition(FeedbackASPProcessor stateContext) {
		super(stateContext);
	}

	@Override
	public void runFeedback() {
		boolean stopCondition = true;
		List<ASPModel> aspModels = fp.getAspModels();
		// stop once at most one model is left;
		// one cluster may have more than one solution
		stopCondition = aspModels.size() <= 1;
		if (!stopCondition) {
			// Only checked when two or more models remain; for example, three models with a fully
			// answered board still end.
			if (fp.getFeedbackedCorrespondences().isAllFeedbacked(
					fp.getCluster())) {
				stopCondition = true;
			}
		}
		if (stopCondition) {
			fp.setState(new FeedbackEnd(fp));
		} else {
			fp.setState(FeedbackLoop.getInstance(fp));
		}
		fp.runFeedback();
	}

}
