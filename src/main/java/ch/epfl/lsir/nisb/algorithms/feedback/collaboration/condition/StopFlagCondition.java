/*
 * Reports a correspondence as stopped only when the history holds aggregation info for it and that
 * info carries the stop flag. getInstance returns one shared instance.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public class StopFlagCondition extends IStopConditionChecker {
	
	private static class SingletonHolder {
		public static StopFlagCondition singleton = new StopFlagCondition();
	}
	
	public static StopFlagCondition getInstance() {
		return SingletonHolder.singleton;
	}
	
	private StopFlagCondition() {
		
	}

	@Override
	protected boolean isSatisfied(FeedbackHistory history, MappingTarget corr) {
		// The existence check runs first, so getAggregationInfo is only called when info exists.
		if (history.hasAggregationInfo(corr) && history.getAggregationInfo(corr).isStop()) {
			return true;
		} else {
			return false;
		}
	}
}
