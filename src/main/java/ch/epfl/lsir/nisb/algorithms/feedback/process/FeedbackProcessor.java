package ch.epfl.lsir.nisb.algorithms.feedback.process;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.util.List;
import java.util.Observable;

/**
 *
 * Used for feedback process
 * A cluster is passed to the process. Then In the end, it should return
 * possible results in which the number of returned results could NOT
 * been guaranteed.
 * In such method, we should taken care of changes of existing clusters.
 */
public abstract class FeedbackProcessor extends Observable {
    /**
     * Indicator to stop the process.
     */
    protected boolean forceStop = false;

    /** Run feedback
     * @param cluster
     * @return a model solution
     */
    public abstract ASPModel runFeedback(GeneralGraph cluster);

    /** Run feedback
     * @param cluster
     * @param feedbackBoard for information other than the cluster
     * @return a model solution
     */
    public abstract ASPModel runFeedback(GeneralGraph cluster, FeedbackBoard feedbackBoard);

    /**
     * Return all feedback from the feedback board. 
     */
    public abstract FeedbackBoard getFeedbackedCorrespondences();

    /**
     * Fetch all feedback facts
     */
    public abstract List<AbstractFact> getFeedbackFacts();

    /**
     * Whether the process has been asked to stop.
     */
    public boolean isForceStop() {
        return forceStop;
    }
}
