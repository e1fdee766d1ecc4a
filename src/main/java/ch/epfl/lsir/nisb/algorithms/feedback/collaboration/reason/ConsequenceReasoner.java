/*
 * Chains several reasoners into one. Reasoning runs each of them on the same feedback history, and
 * the hits are the concatenation of every member's hit list, one value per member for members that
 * use the inherited getHits.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Consequence reasoner, which merges multiple reasoners
 */
public class ConsequenceReasoner extends IFeedbackReasoner {
    
    private List<IFeedbackReasoner> consequences = new ArrayList<IFeedbackReasoner>();
    
    public ConsequenceReasoner(IFeedbackReasoner... reasoners) {
        for (IFeedbackReasoner reasoner : reasoners) {
            this.consequences.add(reasoner);
        }
    }
    
    @Override
    public void reasoning(FeedbackHistory fbHistory) {
        // Members run in constructor argument order, so each one sees the aggregation entries
        // added by the ones before it; reordering them can change which correspondences receive
        // propagated votes.
        for (IFeedbackReasoner reasoner : this.consequences) {
            reasoner.reasoning(fbHistory);
        }
    }
    
    /**
     * Collects the hits of all merged reasoners, in order.
     */
    @Override
    public List<Integer> getHits() {
        List<Integer> res = new ArrayList<Integer>();
        for (IFeedbackReasoner reasoner : this.consequences) {
            res.addAll(reasoner.getHits());
        }
        return res;
    }
    
}
