/*
 * Stop condition met when a correspondence's answer count reaches a fixed limit, also used
 * directly by the circle-based conditions.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public class BasicCondition extends IStopConditionChecker{
	private int minAnswers = 20;
	private int answerLimit = 50;
	private int group = 5;
	
	public BasicCondition(int minAnswers, int answerLimit, int group) {
		this.minAnswers = minAnswers;
		this.answerLimit = answerLimit;
		this.group = group;
	}

	@Override
	protected boolean isSatisfied(FeedbackHistory fbHistory,
			MappingTarget corr) {
		// Only answerLimit decides the result. Called through satisfy(), an even count such as 50
		// is rejected first, so with answerLimit 50 the first passing count is 51.
		if (fbHistory.getAnswerNum(corr) >= answerLimit) {
			return true;
		}else{
			return false;
		}
	}
}
