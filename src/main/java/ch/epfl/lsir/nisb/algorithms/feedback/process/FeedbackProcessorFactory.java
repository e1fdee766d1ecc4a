/*
 * Maps a FeedbackProcessorType to a processor configured with FeedbackConfiguration's
 * FEEDBACK_TYPE and FEEDBACK_MODE and the given dataset. ASP goes through
 * FeedbackASPProcessor.getInstance, while the two simulate types construct a new object on each
 * call.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process;

import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.dataAccess.DataModel;

/**
 *
 * The factory that returns an FeedbackProcessor object.
 */
public class FeedbackProcessorFactory {
    /**
     * Types of FeedbackProcessors.
     */
    public enum FeedbackProcessorType {
        ASP, SIMULATE_ONLY, SIMULATE_WITH_THRESHOLD
    }

    /**
     * A null type throws NullPointerException at the switch; the default branch covers only enum
     * values with no case.
     */
    public static FeedbackProcessor create(FeedbackProcessorType type, DataModel dataset) {
        switch (type) {
        case ASP:
            return FeedbackASPProcessor.getInstance(FeedbackConfiguration.FEEDBACK_TYPE, FeedbackConfiguration.FEEDBACK_MODE,
                    dataset);
        case SIMULATE_ONLY:
            return new FeedbackSimulateProcessor(FeedbackConfiguration.FEEDBACK_TYPE, FeedbackConfiguration.FEEDBACK_MODE,
                    dataset);
        case SIMULATE_WITH_THRESHOLD:
            return new FeedbackASPandSimulateProcessor(FeedbackConfiguration.FEEDBACK_TYPE,
                    FeedbackConfiguration.FEEDBACK_MODE, dataset, 10);
        default:
            throw new AssertionError("Exceptional switch case");
        }
    }
}
