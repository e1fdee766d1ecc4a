/*
 * Stop condition met when a correspondence has enough answers and its aggregated probability
 * leaves an error below a threshold.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.AggregationResult;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

/**
 * 
 * Error condition: If max{P(yes), P(no)} is bigger than 1- error
 *
 */
public class ErrorCondition extends IStopConditionChecker{
	// error threshold
	private double errorThreshold = 0.1;
	private int minimumUser = 3;
	
	
	public ErrorCondition(double errorThreshold, int minimumUser){
		this.errorThreshold = errorThreshold;
		this.minimumUser = minimumUser;
	}
	
	@Override
	protected boolean isSatisfied(FeedbackHistory history, MappingTarget corr) {		
		// Too few answers means the aggregated probability is not consulted at all.
		if (history.getAnswerNum(corr) < this.minimumUser) {
			return false;
		}
		
		AggregationResult agg =  history.getAggregationInfo(corr);
		assert (agg != null) : corr.getMappingTargetFullID() + " must have prob after voting (EM or Majority)";
		// Reads the "prob" entry by key and unboxes it as a Double.
		double prob = (Double) agg.get("prob");
		
		// For example, with threshold 0.1, prob 0.95 gives 0.05 and is met; prob 0.85 gives 0.15
		// and is not.
		if (1 - prob < this.errorThreshold) {
			return true;
		}else{
			return false;
		}
	}

	
}
