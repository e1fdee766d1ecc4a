package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

// TODO: Modify the majority yes to also fit the not unmapping scenario? E.g., define a new Majority No condition,
// then combine the two condition with a OR operation, and then we can generalize to both unmapping case and not unmappping case.
public class MajorityYesCondition extends IStopConditionChecker {
	
	/**
	 * Holder idiom: the singleton is created lazily and thread-safely on first getInstance call.
	 */
	private static class StaticHolder {
		public static MajorityYesCondition singleton = new MajorityYesCondition();
	}
	
	public static MajorityYesCondition getInstance() {
		return StaticHolder.singleton;
	}
	
	private MajorityYesCondition() { }
	
	@Override
	protected boolean isSatisfied(FeedbackHistory history, MappingTarget corr) {
		// Only an exact match with the YES answer text counts; any other majority, including a tie
		// value, returns false.
		String majority = history.getMajority(corr);
		if (majority.equals(Answer.ANSWER_TYPE.YES.toString())) {
			return true;
		} else {
			return false;
		}
		
	}

}
