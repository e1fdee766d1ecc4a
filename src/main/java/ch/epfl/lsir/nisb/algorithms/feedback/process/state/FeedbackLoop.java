/*
 * Runs one feedback round: it counts the round, asks the processor for one feedback step and then
 * passes control back to FeedbackStopCondition. Only one instance is kept, and getInstance rebinds
 * it to the caller's processor on every call.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process.state;

import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackASPProcessor;

import org.slf4j.LoggerFactory;

public class FeedbackLoop extends FeedbackState {
	private static final int timeout = 1000000;
	private int loopNum = 0;
	private static final FeedbackLoop singleton = new FeedbackLoop();

	private FeedbackLoop() {

	}

	private FeedbackLoop(FeedbackASPProcessor stateContext) {
		super(stateContext);
	}

	public static FeedbackLoop getInstance(FeedbackASPProcessor stateContext) {
		singleton.fp = stateContext;
		return singleton;
	}

	@Override
	public void runFeedback() {
		loopNum++;
		// Guards against endless recursion between this state and the stop condition: round
		// 1000001 without a reset throws.
		if (loopNum > timeout) {
			LoggerFactory.getLogger(getClass()).error(
					"Infinite feedback loop");
			throw new AssertionError("Infinite feedback loop");
		}
		fp.setNumOfFeedback(fp.getNumOfFeedback() + 1);
		boolean isFirstRankOnly = fp.isFirstRankOnly();
		int numOfFeedback = fp.getNumOfFeedback();
		
		// When the step returns false, the feedback count is rolled back, so only steps that
		// succeed are counted.
		if (!fp.feedbackLoop(isFirstRankOnly, numOfFeedback)){
			fp.setNumOfFeedback(fp.getNumOfFeedback() - 1);
		}
		fp.setState(new FeedbackStopCondition(fp));
		fp.runFeedback();
	}

	public int getLoopNum() {
		return loopNum;
	}

	public void setLoopNum(int loopNum) {
		this.loopNum = loopNum;
	}

}
