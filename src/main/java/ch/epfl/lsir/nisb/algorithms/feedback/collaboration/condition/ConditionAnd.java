/*
 * Combines child stop conditions so the result is met only when every child is met, evaluating
 * them in insertion order.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Combine multiple stopping conditions with AND
 *
 */
public class ConditionAnd extends IStopConditionChecker{
	/**
	 * Child conditions in the order they are evaluated and their hits reported.
	 */
	private List<IStopConditionChecker> conditions = new ArrayList<IStopConditionChecker>();
	
	public ConditionAnd(IStopConditionChecker... args){
		for (IStopConditionChecker arg : args) {
			this.conditions.add(arg);
		}
	}
	
	
	public boolean addCondition(IStopConditionChecker condition){
		return this.conditions.add(condition);
	}
	
	public boolean removeCondition(IStopConditionChecker condition){
		return this.conditions.remove(condition);
	}
	

	/**
	 * return true only if all conditions are satisfied
	 */
	@Override
	protected boolean isSatisfied(FeedbackHistory fbHistory, MappingTarget corr) {
		boolean res = true;
		for (IStopConditionChecker condition : this.conditions) {
			// Calls each child's satisfy(), so the stop flag, parity check, counters and stop
			// marking of each child all apply. Evaluation ends at the first failure, so later
			// children are not updated. An empty list yields true.
			if( ! condition.satisfy(fbHistory, corr)){
				res = false;
				break;
			}
		}
		
		return res;
	}
	
	@Override
	public List<Integer> getHits(){
		// Concatenates the children's hit lists in order; this combiner's own satisfy count is not
		// included.
		List<Integer> res = new ArrayList<Integer>();
		for (IStopConditionChecker condition : this.conditions) {
			res.addAll(condition.getHits());
		}
		return res;
	}

}
