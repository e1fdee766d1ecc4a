/*
 * Stop condition whose own check is always met, though satisfy() still rejects while the
 * correspondence's answer count is even.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public class AlwaysTrue extends IStopConditionChecker {

	@Override
	protected boolean isSatisfied(FeedbackHistory fbHistory, MappingTarget corr) {
		return true;
	}
	
	

}
