/*
 * Reasoner that leaves the feedback history untouched, so its single hit count stays zero.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;

/**
 * Do nothing!
 */
public class NoReason extends IFeedbackReasoner {
    
    @Override
    public void reasoning(FeedbackHistory fbHistory) {
    }
}
