/*
 * Base class for stop conditions. Callers use satisfy(), which first honours the stop flag, then
 * rejects even answer counts, and only then runs the subclass's isSatisfied, counting the outcome.
 * On success the correspondence's aggregation result is marked stopped. Subclasses report counts
 * through getHits, and the circle-based subclasses use isSamePartition to restrict circles to one
 * partition.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.ArrayList;
import java.util.List;

public abstract class IStopConditionChecker {
	/**
	 * Counts only outcomes of isSatisfied; flag hits and even-count rejections change neither
	 * counter.
	 */
	private int satisfyCount = 0;
	private int unsatisfyCount = 0;
	
	
	protected abstract boolean isSatisfied(FeedbackHistory fbHistory, MappingTarget corr);
	
	public boolean satisfy(FeedbackHistory history, MappingTarget corr){
		if (StopFlagCondition.getInstance().isSatisfied(history, corr)) {
			return true;			
		}
		
		// only check when the number of answers allows for a majority
		if(history.getAnswerNum(corr) % 2 == 0){
			return false;
		}
		
		if(this.isSatisfied(history, corr)){
			satisfyCount++;
			// Marks the existing aggregation result as stopped; if none exists yet, nothing is
			// recorded.
			if (history.hasAggregationInfo(corr)) {
				history.getAggregationInfo(corr).setStop(true);
			}
			
			return true;
		}else{
			unsatisfyCount++;
			return false;
		}
	}
	
	
	
	public List<Integer> getHits(){
		List<Integer> res = new ArrayList<Integer>();
		res.add(this.satisfyCount);
		return res;
	}
	
	public int getHit(){
		return this.satisfyCount;
	}
	
	public int getUnsatisfyCount(){
		return this.unsatisfyCount;
	}
	
	/**
	 * Check if two mapping correspondences are both in the first rank of the same partition
	 */
	protected boolean isSamePartition(List<GeneralGraph> partitions, MappingTarget corr1, MappingTarget corr2){
		
		// Same full ID counts as same partition, regardless of the partition list.
		if (corr1.getMappingTargetFullID().equals(corr2.getMappingTargetFullID())) {
			return true;
		}
		
		// With zero or one partition no split exists, so any pair is accepted.
		if (partitions.size() <= 1) {
			return true;
		}
		
		// Both correspondences must be first rank in one common partition; being in two different
		// partitions fails.
		for (GeneralGraph partition : partitions) {
			if (partition.getGraphOperator().containsCorrespondenceFirstRank(corr1) && partition.getGraphOperator().containsCorrespondenceFirstRank(corr2)) {
				return true;
			}
		}
		
		return false;
	}
	
}
