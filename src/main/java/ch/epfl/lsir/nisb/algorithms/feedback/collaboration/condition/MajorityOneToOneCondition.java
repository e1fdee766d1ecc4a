/*
 * Stops a correspondence with a final "no" when it has an odd number of answers, at least
 * atLeastAnswer, a majority "no", and a conflicting correspondence in the history with a majority
 * "yes". The correspondence is skipped unless it passes the answer-count and majority checks. If
 * it passes, the history's correspondences are scanned up to three times, each scan with its own
 * one-to-one conflict test. The first conflict that also passes AtLeastAnswerCondition, built with
 * this correspondence's answer count, and has a majority "yes" causes a stopping aggregation
 * result to be written into the history, statistics to be printed, and a return of true.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.AggregationResult;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public class MajorityOneToOneCondition extends IStopConditionChecker {
	private int atLeastAnswer = 7;
	
	/**
	 * The only constructor, so this value always replaces the default of 7.
	 */
	public MajorityOneToOneCondition(int atLeastAnswer) {
		this.atLeastAnswer = atLeastAnswer;
	}
	
	@Override
	protected boolean isSatisfied(FeedbackHistory history, MappingTarget corr) {
		int answerNum = history.getAnswerNum(corr);
		// With atLeastAnswer 7, counts 7, 9 and 11 pass, while 8 fails because it is even.
		if (answerNum >= atLeastAnswer && answerNum%2 != 0) {			// Pay attention the answer num must graeter than equal to the atLeastAnswerNum. 
			if (MajorityNoCondition.getInstance().isSatisfied(history, corr)) {
				// Stop when a conflicting correspondence under the one-to-one constraint has a majority yes
				
				for (MappingTarget backward: history.getAllCorrs()) {
					// First scan: the conflict's own ID matches this correspondence's reverse
					// target ID.
					if (corr.getReverseMappingTargetID().equals(backward.getMappingTargetID())) {
						// A match whose name equals this correspondence's source attribute is not
						// treated as a conflict.
						if (corr.getSourceAtt().equals(backward.getName())) {
							
						} else {	// meet one-to-one correspondence
							if (new AtLeastAnswerCondition(answerNum).isSatisfied(history, backward) && MajorityYesCondition.getInstance().isSatisfied(history, backward)) {
								AggregationResult agg = new AggregationResult();
								agg.setVote("no");
								agg.setProb(1);
								agg.setStop(true);
								// Stores the stop flag that StopFlagCondition reads later.
								history.updateAggregationInfo(corr, agg);
								
								history.showStatistics(corr);
								history.showStatistics(backward);
								
								System.out.println("------------------------------------------------------------");
								return true;
							}
						}
					}
				}
				
				// Second scan: reverse edge label and source attribute match, but the names
				// differ.
				for (MappingTarget backward: history.getAllCorrs()) {
					if (corr.getReverseEdgeLabel().equals(backward.getEdgeLabel())) {
						if (corr.getSourceAtt().equals(backward.getName())) {
							if (corr.getName().equals(backward.getSourceAtt())) {
								
							} else {	// meet one-to-one correspondence
								if (new AtLeastAnswerCondition(answerNum).isSatisfied(history, backward) && MajorityYesCondition.getInstance().isSatisfied(history, backward)) {
									AggregationResult agg = new AggregationResult();
									agg.setVote("no");
									agg.setProb(1);
									agg.setStop(true);
									history.updateAggregationInfo(corr, agg);
									
									history.showStatistics(corr);
									history.showStatistics(backward);
									
									System.out.println("------------------------------------------------------------");
									return true;
								}
							}
						} 
						
					} 
				}
				
				// Third scan: same edge label and name, but a different source attribute.
				for (MappingTarget forward: history.getAllCorrs()) {
					if (corr.getEdgeLabel().equals(forward.getEdgeLabel())) {
						if (corr.getName().equals(forward.getName())) {
							if (corr.getSourceAtt().equals(forward.getSourceAtt())) {
								
							} else {	// meet one-to-one correspondence
								if (new AtLeastAnswerCondition(answerNum).isSatisfied(history, forward) && MajorityYesCondition.getInstance().isSatisfied(history, forward)) {
									AggregationResult agg = new AggregationResult();
									agg.setVote("no");
									agg.setProb(1);
									agg.setStop(true);
									history.updateAggregationInfo(corr, agg);
									
									history.showStatistics(corr);
									history.showStatistics(forward);
									
									System.out.println("------------------------------------------------------------");
									return true;
								}
							}
						}
					}
				}
				
			} 
		}
		// Also reached when a scan finds conflicts but none of them passes the count and "yes"
		// checks.
		return false;
	}
}
