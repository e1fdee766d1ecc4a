/*
 * Stop condition met only when a correspondence has exactly a configured number of answers.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public class ExactAnswerCondition extends IStopConditionChecker {
	private int userNum = 15;
	
	public ExactAnswerCondition (int minimumUser){
		this.userNum = minimumUser;
	}

	@Override
	protected boolean isSatisfied(FeedbackHistory history,
			MappingTarget corr) {
		
		// Equality rather than >=, so once more answers arrive the check fails again.
		if (history.getAnswers(corr).size() == userNum) {
			return true;
		}else{
			return false;
		}
	}
}
