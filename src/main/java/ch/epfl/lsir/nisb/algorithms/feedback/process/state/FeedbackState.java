/*
 * Base of the feedback states; each holds the processor it drives and, in runFeedback, sets the
 * next state on it.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process.state;

import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackASPProcessor;

public abstract class FeedbackState {
	protected FeedbackASPProcessor fp;

	protected FeedbackState() {
		// do nothing
	}

	public FeedbackState(FeedbackASPProcessor stateContext) {
		fp = stateContext;
	}

	public abstract void runFeedback();
}
