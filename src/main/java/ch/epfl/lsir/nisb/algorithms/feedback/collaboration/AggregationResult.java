/*
 * Holds the outcome of aggregating answers for one mapping target as entries in the inherited
 * GenericData map: the chosen vote, its probability and a stop flag.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration;

import ch.epfl.lsir.nisb.data.GenericData;

public class AggregationResult extends GenericData {

	public static final String VOTE = "dawid-skeneOrMajority";
	public static final String PROB = "prob";
	public static final String STOPORNOT = "stop";

	public AggregationResult() {
		// Stores a stop value up front so that isStop has a boolean to unbox before setStop is
		// ever called.
		this.setStop(false);
	}

	public String getVote() {
		return (String) this.get(AggregationResult.VOTE);
	}

	public double getProb() {
		return (double) this.get(AggregationResult.PROB);
	}

	public void setVote(String vote) {
		this.put(AggregationResult.VOTE, vote);
	}

	public void setProb(double prob) {
		this.put(AggregationResult.PROB, prob);
	}

	public boolean isStop() {
		return (boolean) this.get(AggregationResult.STOPORNOT);
	}

	public void setStop(boolean isStop) {
		this.put(AggregationResult.STOPORNOT, isStop);
	}

}
