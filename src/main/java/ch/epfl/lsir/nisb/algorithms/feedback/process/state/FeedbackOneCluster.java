/*
 * Resets the per-cluster feedback state to an empty fact list, a zero feedback count and
 * first-rank-only mode, then hands control to FeedbackStopCondition.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process.state;

import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackASPProcessor;

import java.util.ArrayList;

public class FeedbackOneCluster extends FeedbackState {

	public FeedbackOneCluster(FeedbackASPProcessor stateContext) {
		super(stateContext);
	}

	@Override
	public void runFeedback() {
		fp.setFeedbackFacts(new ArrayList<>());

		fp.setNumOfFeedback(0);
		// First rank only = true
		fp.setFirstRankOnly(true);
		fp.setState(new FeedbackStopCondition(fp));
		fp.runFeedback();
	}

}
