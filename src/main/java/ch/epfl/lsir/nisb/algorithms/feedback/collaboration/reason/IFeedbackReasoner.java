package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Summarize correspondence e-m votes and fill in the reasoning information.
 */
public abstract class IFeedbackReasoner {
    
    // number of potential feedback questions skipped by the reasoning
    private int hitCount = 0;
    
    /**
     * Update the e-m vote in place.
     * 
     * @param fbHistory
     */
    public abstract void reasoning(FeedbackHistory fbHistory);
    
    /**
     * Record the skipped question number.
     * @return
     */
    public List<Integer> getHits() {
        List<Integer> res = new ArrayList<Integer>();
        res.add(hitCount);
        return res;
    }
    
    /**
     * The count only grows across calls to reasoning and is never reset.
     */
    protected void hit() {
        hitCount++;
    }
}
