/*
 * Combines child stop conditions so the result is met as soon as any child is met, evaluating them
 * in insertion order.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Combine multiple stopping conditions with OR
 *
 */
public class ConditionOr extends IStopConditionChecker {
	/**
	 * Child conditions in the order they are evaluated and their hits reported.
	 */
	private List<IStopConditionChecker> conditions = new ArrayList<IStopConditionChecker>();

	public ConditionOr(IStopConditionChecker... args) {
		for (IStopConditionChecker arg : args) {
			this.conditions.add(arg);
		}

	}

	public boolean addCondition(IStopConditionChecker condition) {
		return this.conditions.add(condition);
	}

	public boolean removeCondition(IStopConditionChecker condition) {
		return this.conditions.remove(condition);
	}

	/**
	 * return true if at least one conditions which is added to ConditionOr is
	 * satisfied
	 */
	@Override
	protected boolean isSatisfied(FeedbackHistory fbHistory, MappingTarget corr) {
		boolean res = false;
		for (IStopConditionChecker condition : this.conditions) {
			// Goes through each child's satisfy(), updating that child's counters and stop
			// marking. It stops at the first success, so later children are not evaluated, and an
			// empty list yields false.
			if (condition.satisfy(fbHistory, corr)) {
				res = true;
				break;
			}
		}

		return res;
	}

	@Override
	public List<Integer> getHits() {
		// Concatenates the children's hit lists in order, leaving out this combiner's own count.
		List<Integer> res = new ArrayList<Integer>();
		for (IStopConditionChecker condition : this.conditions) {
			res.addAll(condition.getHits());
		}
		return res;
	}
}
