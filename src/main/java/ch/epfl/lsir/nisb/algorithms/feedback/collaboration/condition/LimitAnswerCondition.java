/*
 * Stop condition met once a correspondence's answer count reaches a given limit.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public class LimitAnswerCondition extends IStopConditionChecker{
	private int limit;
	
	public LimitAnswerCondition(int limit){
		this.limit = limit;
	}
	

	@Override
	protected boolean isSatisfied(FeedbackHistory history,
			MappingTarget corr) {
		// Through satisfy(), even counts are rejected first, so with limit 4 the first passing
		// count is 5.
		if (history.getAnswerNum(corr) >= limit) {
			return true;
		}else{
			return false;
		}
	}
}
