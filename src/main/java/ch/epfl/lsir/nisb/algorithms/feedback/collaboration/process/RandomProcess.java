/*
 * Makes 1000 draws from the question pool, asking the community for one answer to each drawn
 * question and forwarding it at once.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.QuestionManager;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;
import ch.epfl.lsir.nisb.tools.CollectionUtil;

import java.util.List;

/**
 * A randomly picked question is solved by one user, repeatedly for n times
 */
public class RandomProcess extends ProcessDefiner {

    public RandomProcess(FeedbackCollaborationProcess container) {
        super(container);
    }

    @Override
    public void runSimulation(QuestionManager questionManager, UserCommunity users) {
        List<Question> corrs = questionManager.getQuestionPool();

        // The count does not depend on pool size, so 1000 answers are sent whether the pool holds
        // 10 or 10000 questions.
        final int n = 1000;
        for( int i=0; i< n; i++){
            // Which question is drawn is left to CollectionUtil.random.
            Question corr = CollectionUtil.random(corrs);
            Answer answer = users.giveFeedback(corr);
            oneFeedback(answer);
        }
    }
}
