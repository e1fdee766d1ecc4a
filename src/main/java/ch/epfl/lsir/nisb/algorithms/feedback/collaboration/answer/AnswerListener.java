/*
 * Receives batches of answers from an observable and keeps only those from users whose reliability
 * reaches the trusted threshold and whose correspondence the stop-condition checker does not yet
 * consider satisfied. Kept answers go into a history that subclasses share. Subclasses read
 * justAddedAnswers after each notification to see what the last batch added, and getResult wraps
 * the history in a majority-vote result.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.IStopConditionChecker;
import ch.epfl.lsir.nisb.tools.observer.MyObservable;
import ch.epfl.lsir.nisb.tools.observer.MyObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnswerListener implements MyObserver {
	protected FeedbackHistory history = new FeedbackHistory();
	protected IStopConditionChecker checker;
	private double trustedThreshold;
	/**
	 * This list is cleared at the start of every notification, so it holds only the answers
	 * accepted from the most recent call.
	 */
	protected List<Answer> justAddedAnswers = new ArrayList<Answer>();
	
	public AnswerListener(IStopConditionChecker checker, double trustedThreshold) {
		super();
		this.checker = checker;
		this.trustedThreshold = trustedThreshold;
	}

	@Override 
	public void onChange(MyObservable o, Object ... args) {
		assert(args.length >=  1);
		justAddedAnswers.clear();
		
		// Filtering finishes before anything is added. Every answer in one batch is therefore
		// checked against the history as it stood before the batch, so answers to the same
		// correspondence within a batch cannot stop each other.
		Collection<Answer> accepteds = new ArrayList<Answer>();
		for(Object arg : args){
			Answer answer = (Answer)arg;
			//only accept the trusted answers && only accept a answer that is not enough to answer a mappng
			if(answer.getUser().getReliability() >= trustedThreshold && !checker.satisfy(history, answer.getCorr()))
				accepteds.add(answer);
		}
		
		for(Answer accepted : accepteds)
			acceptAnswer(accepted);
	}
	
	private void acceptAnswer(Answer answer){
		history.add(answer);
		justAddedAnswers.add(answer);
	}
	
	public IAnswerResult getResult() {
		return new AnswerResultMajority(history, checker.getHits());
	}
	
	public FeedbackHistory getHistory(){
		return history;
	}

}
