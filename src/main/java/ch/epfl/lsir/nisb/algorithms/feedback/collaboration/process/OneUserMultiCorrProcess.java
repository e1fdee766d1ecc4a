/*
 * Lets each user in the community answer the entire question pool once. That user's answers are
 * collected and sent to the container as one batch, so observers get one notification per user.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackUserForCollaboration;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.QuestionManager;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * Every user solves a batch of questions (=question packet) in one iteration
 *
 */
public class OneUserMultiCorrProcess extends ProcessDefiner {

    public OneUserMultiCorrProcess(FeedbackCollaborationProcess container) {
        super(container);
    }

    @Override
    public void runSimulation(QuestionManager questionManager, UserCommunity users) {
        List<Question> corrs = questionManager.getQuestionPool();

        for( FeedbackUserForCollaboration user : users.getUsers()){
            LoggerFactory.getLogger(getClass()).info("User Iteration {}", user.getId());

            // A fresh list per user keeps the batches separate. Each batch holds as many answers
            // as the pool has questions, and an empty pool still sends an empty batch.
            List<Answer> answers = new ArrayList<Answer>();
            for (Question corr: corrs) {
                Answer answer = user.giveFeedback(corr);

                answers.add(answer);
            }
            feedbacks(answers);
        }
    }
}
