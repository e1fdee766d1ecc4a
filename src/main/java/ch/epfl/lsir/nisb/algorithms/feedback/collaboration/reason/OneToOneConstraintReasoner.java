/*
 * Propagates yes feedback into forced no votes. For every correspondence whose aggregated vote is
 * yes, it looks up the backward correspondence and the correspondences the graph operator returns
 * around its source attribute and its name. Each of these that has no aggregation yet gets a vote
 * of no with probability 1.0 and the stop flag set, and every such forced vote counts one hit.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.AggregationResult;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The reciprocal propagation requires the 1-to-1 alignment assumption, which will propagate "No" between any pairs of
 * the correspondences connecting the same attribute. If backward or symmetric correspondences are included, the
 * reciprocal propagation can be reversely preferred.
 * */
public class OneToOneConstraintReasoner extends IFeedbackReasoner {
    
    private DataModel dataModel;
    
    public OneToOneConstraintReasoner(DataModel dataModel) {
        this.dataModel = dataModel;
    }
    
    @Override
    public void reasoning(FeedbackHistory fbHistory) {
        // Iterates over a copy of the voted correspondences, so entries added during this pass are
        // not reasoned from in it; only yes votes propagate, and equalsIgnoreCase also accepts
        // "YES".
        Set<MappingTarget> feedbackedCorrs = new HashSet<MappingTarget>(fbHistory.getCorrAggs().keySet());
        for (MappingTarget corr : feedbackedCorrs) {
            assert !corr.isEmpty() : corr;
            String emVote = fbHistory.getAggregationInfo(corr).getVote();
            if (emVote.equalsIgnoreCase("yes")) {
                MappingTarget backward = GraphUtil.getMappingTargetByID(corr.getReverseMappingTargetID(),
                        dataModel.getGenGraph());
                // The backward correspondence found by the reverse ID is skipped when it is
                // missing, when its name equals corr's source attribute, or when it already has an
                // aggregation, so existing votes are never overwritten.
                if (backward != null && !corr.getSourceAtt().equals(backward.getName())
                        && !fbHistory.hasAggregationInfo(backward)) {
                    AggregationResult agg = new AggregationResult();
                    agg.setVote("no");
                    agg.setProb(1.0);
                    agg.setStop(true);
                    fbHistory.updateAggregationInfo(backward, agg);
                    
                    hit();
                }
                
                Collection<MappingTarget> toAs = dataModel.getGenGraph().getGraphOperator()
                        .getMappingTargets(corr.getReverseEdgeLabel(), corr.getSourceAtt());
                for (MappingTarget toA : toAs) {
                    if (!toA.getSourceAtt().equals(corr.getName()) && !fbHistory.hasAggregationInfo(toA)) {
                        AggregationResult agg = new AggregationResult();
                        agg.setVote("no");
                        agg.setProb(1.0);
                        agg.setStop(true);
                        fbHistory.updateAggregationInfo(toA, agg);
                        
                        hit();
                    }
                }
                
                // For a corr from a to b voted yes, a correspondence from c to b returned for
                // corr's edge label and name b has source c, not a, so unless it is already voted
                // it gets the forced no and one hit.
                Collection<MappingTarget> toBs = dataModel.getGenGraph().getGraphOperator()
                        .getMappingTargets(corr.getEdgeLabel(), corr.getName());
                for (MappingTarget toB : toBs) {
                    if (!toB.getSourceAtt().equals(corr.getSourceAtt()) && !fbHistory.hasAggregationInfo(toB)) {
                        AggregationResult agg = new AggregationResult();
                        agg.setVote("no");
                        agg.setProb(1.0);
                        agg.setStop(true);
                        fbHistory.updateAggregationInfo(toB, agg);
                        
                        hit();
                    }
                }
            }
        }
    }
}
