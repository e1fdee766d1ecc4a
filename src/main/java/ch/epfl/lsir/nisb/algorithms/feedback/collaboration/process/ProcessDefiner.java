/*
 * Base for the simulation strategies. A factory maps each run type to a subclass, and every
 * subclass implements runSimulation. All of them push answers back through the shared container
 * via oneFeedback or feedbacks.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.QuestionManager;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;

import java.util.Collection;

/**
 * This class define the process of the simulation.
 * The users, question-manager are given to it and should run accordingly
 *
 * It should invoke container's methods receiveFeedback() to sent feedback / answer back
 *
 */
public abstract class ProcessDefiner {
    public enum PROCESS_RUN_TYPE{
        NAIVE,
        ITERATION,
        RANDOM,
        ERROR,
        USER,
        CIRCLE_BASED,

        DEFAULT
    }

    /**
     * A null runType fails at the switch with a NullPointerException before any case is tried.
     */
    public static ProcessDefiner createInstance(FeedbackCollaborationProcess container, ProcessDefiner.PROCESS_RUN_TYPE runType){
        switch(runType){
            case NAIVE:
                return new NaiveProcess(container);
            case ITERATION:
                return new IterationProcess(container);
            case RANDOM:
                return new RandomProcess(container);
            case ERROR:
                return new ErrorSatisfactionProcess(container);
            case USER:
                return new OneUserMultiCorrProcess(container);
            case CIRCLE_BASED:
                return new CircleBasedProcess(container);

            // DEFAULT gives the same strategy as CIRCLE_BASED, so it also needs a round-based
            // question manager.
            case DEFAULT:
                return new CircleBasedProcess(container);
        }
        // Reached only by a constant added to the enum without a matching case.
        throw new AssertionError("Exceptional switch case");
    }


    private FeedbackCollaborationProcess container;

    public ProcessDefiner(FeedbackCollaborationProcess container) {
        super();
        this.container = container;
    }

    public abstract void runSimulation(QuestionManager questionManager, UserCommunity users);

    /**
     * Single answers and batches go to different container overloads, so observers see either an
     * Answer or an array.
     */
    protected void oneFeedback(Answer answer) {
        container.receiveFeedback(answer);
    }

    protected void feedbacks(Collection<Answer> answers) {
        container.receiveFeedback(answers);
    }
}
