/*
 * Makes exactly 100 passes over the question pool, asking the community for one answer per
 * question each pass and forwarding every answer to the container as it comes.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.QuestionManager;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;

import java.util.List;

import org.slf4j.LoggerFactory;

/**
 *
 * Every question is solved by one user each round
 *
 */
public class NaiveProcess extends ProcessDefiner {

    public NaiveProcess(FeedbackCollaborationProcess container) {
        super(container);
    }

    @Override
    public void runSimulation(QuestionManager questionManager, UserCommunity users) {
        List<Question> corrs = questionManager.getQuestionPool();

        // The count is fixed and there is no early stop, so a pool of 30 questions yields 3000
        // answers.
        final int n = 100;
        for( int i = 0; i < n; i++){
            LoggerFactory.getLogger(getClass()).info("Iteration {}", i);
            // Questions are visited in pool order on every pass.
            for (Question corr: corrs) {
                Answer answer = users.giveFeedback(corr);
                oneFeedback(answer);
            }
        }
    }
}
