/*
 * Stop condition met when the feedback history's majority answer for a correspondence is "no",
 * shared as one lazily created instance.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public class MajorityNoCondition extends IStopConditionChecker {

	/**
	 * The holder class loads on the first getInstance call, which creates the single instance at
	 * that point.
	 */
	private static class StaticHolder {
		public static MajorityNoCondition singleton = new MajorityNoCondition();
	}

	public static MajorityNoCondition getInstance() {
		return StaticHolder.singleton;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private MajorityNoCondition() {

	}


	@Override
	protected boolean isSatisfied(FeedbackHistory history, MappingTarget corr) {
		String majority = history.getMajority(corr);
		// Compares against the string form of the NO answer type, so the majority value must use
		// that same spelling.
		if (majority.equals(Answer.ANSWER_TYPE.NO.toString())) {
			return true;
		}else{
			return false;
		}
	}

}
