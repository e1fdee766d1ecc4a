package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.AggregationResult;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Given the assumption that two-way correspondences should take the same e-m labels and the same prior probabilities,
 * the reasoner will update two-way correspondences with feedbacks in one side, through duplicating its votes and
 * probability. The updated correspondences being informed are pre-voted and will not be considered in future feedback.
 * <p>
 * Precondition of the updater:
 * <p>
 * All attributes have same semantics.
 */
public class TwoWayUpdater extends IFeedbackReasoner {
    
    private DataModel dataModel;
    
    public TwoWayUpdater(DataModel dataModel) {
        this.dataModel = dataModel;
    }
    
    @Override
    public void reasoning(FeedbackHistory fbHistory) {
        // Updates gather here and apply after the loop, so the history's key set is not changed
        // while being walked.
        Map<MappingTarget, AggregationResult> updates = new HashMap<MappingTarget, AggregationResult>();
        
        for (MappingTarget corr : fbHistory.getCorrAggs().keySet()) {
            assert !corr.isEmpty(): corr;
            MappingTarget backward = GraphUtil.getMappingTargetByID(corr.getReverseMappingTargetID(),
                    this.dataModel.getGenGraph());
            
            // Copies only when the backward correspondence exists, has no vote, and its reverse ID
            // points back to corr.
            if ((backward != null) && !fbHistory.hasAggregationInfo(backward)
                    && backward.getReverseMappingTargetFullID().equals(corr.getMappingTargetFullID())) {
                // backward is in the graph and no vote, and consistent two-way mapping
                AggregationResult agg = new AggregationResult();
                agg.setVote(fbHistory.getAggregationInfo(corr).getVote());
                // The copied vote is given probability 1 and stopped, whatever corr's own
                // probability.
                agg.setProb(1.0);
                agg.setStop(true);
                
                if (updates.containsKey(backward)) {
                    // the backward has been updated
                    assert updates.get(backward).getVote().equals(agg.getVote());
                }
                // A later write for the same backward wins; the assert checks the votes agree. The
                // hit count can thus exceed the number of correspondences updated.
                updates.put(backward, agg); // overwrite update
                hit(); // record the skipped event
            }
        }
        fbHistory.updateAggregationInfo(updates);
        
    }
}
