/*
 * Simulates a user who answers confirmation questions about a mapping target. The true answer is
 * taken from the data model's golden graph, and the user then reports it or its opposite depending
 * on a random draw against their reliability. Selection questions throw
 * UnsupportedOperationException, and any other question type throws AssertionError.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackUser;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

public class FeedbackUserForCollaboration extends FeedbackUser {

	/**
	 * Default 1.00; giveFeedback passes it to sampleBinomial to decide whether the truthful answer
	 * is kept.
	 */
	private double reliability = 1.00;
	private DataModel dataModel;

	public FeedbackUserForCollaboration(String id, DataModel dataModel) {
		super(id);
		this.dataModel = dataModel;
	}

	public FeedbackUserForCollaboration(Integer id, DataModel dataModel) {
		super(id);
		this.dataModel = dataModel;
	}

	public double getReliability() {
		return reliability;
	}

	public void setReliability(double reliability) {
		this.reliability = reliability;
	}

	public Answer giveFeedback(Question question) {

		MappingTarget corr = question.getCorr();
		switch (question.getType()) {
		case CONFIRMATION:

			String trueAnswer = "";
			// The truth comes from the golden graph checked with the target's full ID, not from
			// the generated graph.
			if (GraphUtil.isCorrectWithGroupBothWay(dataModel.getGoldenGraph(), corr.getMappingTargetFullID())) {
				trueAnswer = Answer.ANSWER_TYPE.YES.toString();
			} else {
				trueAnswer = Answer.ANSWER_TYPE.NO.toString();
			}

			// answer correctly with probability equal to the reliability, otherwise flip it
			String userAnswer = "";
			if (UtilManager.randomUtil().sampleBinomial(reliability)) {
				userAnswer = trueAnswer;
			} else {
				// A wrong answer is always the opposite of the truth, never a third value. With
				// reliability 0.65 the user flips the answer whenever the draw fails.
				userAnswer = trueAnswer.equals(Answer.ANSWER_TYPE.YES.toString()) ? Answer.ANSWER_TYPE.NO.toString()
						: Answer.ANSWER_TYPE.YES.toString();
			}

			return new Answer(question, this, userAnswer);

		case SELECTION:
			throw new UnsupportedOperationException();

		default:
			throw new AssertionError("Exceptional case");

		}
	}

	@Override
	public String toString() {
		return super.toString() + ("\treliability:" + this.reliability);
	}
}
