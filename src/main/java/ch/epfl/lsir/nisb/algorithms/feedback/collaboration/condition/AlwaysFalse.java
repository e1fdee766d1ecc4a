/*
 * Stop condition whose own check is never met, so satisfy() stops a correspondence only when the
 * stop flag says so.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public class AlwaysFalse extends IStopConditionChecker{

	@Override
	protected boolean isSatisfied(FeedbackHistory fbHistory, MappingTarget corr) {
		return false;
	}
	
	
}
