/*
 * Feeds answers to the container round by round. For each round from a round-based question
 * manager, every user in the community answers every question of that round, and each answer is
 * forwarded on its own through oneFeedback. Any other question manager type is rejected.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackUserForCollaboration;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.QuestionManager;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.QuestionManagerRoundBased;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;

import java.util.List;

import org.slf4j.LoggerFactory;

public class CircleBasedProcess extends ProcessDefiner {

    public CircleBasedProcess(FeedbackCollaborationProcess container) {
        super(container);
    }

    @Override
    public void runSimulation(QuestionManager questionManager, UserCommunity users) {
        // check if it is an instance of QuestionManagerRoundBased
        if( questionManager instanceof QuestionManagerRoundBased){
            QuestionManagerRoundBased roundBased = (QuestionManagerRoundBased)questionManager;
            // Rounds are walked in list order. With 2 rounds of 3 questions and 4 users, 24
            // answers are sent, and all of round 0 go out before any of round 1.
            List<List<Question>> rounds = roundBased.getRounds();
            for (int i=0; i<rounds.size(); i++) {
                List<Question> round = rounds.get(i);
                LoggerFactory.getLogger(getClass()).info("Round {}", i);
                for( FeedbackUserForCollaboration user : users.getUsers()){
                    LoggerFactory.getLogger(getClass()).info("\tUser Iteration {}", user.getId());
                    for (Question corr: round) {
                        Answer answer = user.giveFeedback(corr);
                        oneFeedback(answer);
                    }
                }
            }
        } else{
            // Plain question managers have no rounds to walk.
            throw new UnsupportedOperationException();
        }

    }
}
