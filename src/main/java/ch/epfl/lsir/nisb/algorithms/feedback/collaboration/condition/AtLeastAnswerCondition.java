/*
 * Stop condition met once a correspondence has gathered at least a configured number of answers in
 * the feedback history.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public class AtLeastAnswerCondition extends IStopConditionChecker {
	/**
	 * The default of 15 is always replaced by the constructor argument.
	 */
	private int userNum = 15;
	
	public AtLeastAnswerCondition (int minimumUser){
		this.userNum = minimumUser;
	}

	@Override
	protected boolean isSatisfied(FeedbackHistory history,
			MappingTarget corr) {
		
		// Counts the list from getAnswers rather than getAnswerNum; with userNum 15, the fifteenth
		// answer first meets the check.
		if (history.getAnswers(corr).size() >= userNum) {
			return true;
		}else{
			return false;
		}
	}

}
