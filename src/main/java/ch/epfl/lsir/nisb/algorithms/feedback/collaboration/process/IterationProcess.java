/*
 * Runs a configured number of passes over the whole question pool. Each pass asks the community
 * for one answer per question and forwards each answer on its own.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.QuestionManager;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;

import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * Every question is solved by one user, repeatedly for n times
 *
 */
public class IterationProcess extends ProcessDefiner {

    public IterationProcess(FeedbackCollaborationProcess container) {
        super(container);
    }

    @Override
    public void runSimulation(QuestionManager questionManager, UserCommunity users) {
        List<Question> corrs = questionManager.getQuestionPool();

        // The pass count comes from the shared noisy parameters. With 5 passes and 20 questions,
        // 100 answers are sent; a count of zero or less sends none.
        final int n = NoisyParameters.getInstance().maximumAnswerEachQuestion_V4();
        for( int i = 0; i < n; i++){
            LoggerFactory.getLogger(getClass()).info("Iteration {}", i);
            for (Question corr: corrs) {
                Answer answer = users.giveFeedback(corr);
                oneFeedback(answer);
            }
        }
    }
}
