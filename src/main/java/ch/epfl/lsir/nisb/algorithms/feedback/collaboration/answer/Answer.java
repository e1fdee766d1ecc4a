/*
 * Holds one user's response to one question. The mapping target the answer concerns is always
 * taken from its question, so an answer never names a correspondence apart from the one it was
 * asked about.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackUserForCollaboration;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public class Answer{
	private Question question;
	private FeedbackUserForCollaboration user;
	private String answer;
		
	/**
	 * The result classes compare final votes against these names, ignoring case, and throw an
	 * AssertionError on any other value.
	 */
	public static enum ANSWER_TYPE {YES, NO}
	
	public Answer(Question question, FeedbackUserForCollaboration user, String answer) {
		super();
		this.question = question;
		this.user = user;
		this.answer = answer;
	}

	public FeedbackUserForCollaboration getUser() {
		return user;
	}

	public String getAnswer() {
		return answer;
	}
	
	public Question getQuestion() {
		return question;
	}
	
	public MappingTarget getCorr() {
		return question.getCorr();
	}
	
	public String toString(){
		return "Answer:\n\t" + question.toString()+ "\n\t"+ user.toString()+ "\n\t"+ answer;
	}
}
