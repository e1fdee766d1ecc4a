package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The stop condition based on P(p1*(1-p2)), especially for the one-to-one correspondences.
 *
 */
public class MajorityOneToOneProbCondition extends IStopConditionChecker {
	private double errorThreshold = 0.1;
	private DataModel dataModel;
	private List<GeneralGraph> partitions;
	
	/**
	 * Only the data model's whole graph is used as the single partition.
	 */
	public MajorityOneToOneProbCondition(double errorThreshold, DataModel dataModel) {
		this.errorThreshold = errorThreshold;
		this.dataModel = dataModel;
		this.partitions = new ArrayList<>();
		partitions.add(dataModel.getGenGraph());
	}
	
	public MajorityOneToOneProbCondition(double errorThreshold, DataModel dataModel, List<GeneralGraph> partitions) {
		this.errorThreshold = errorThreshold;
		this.dataModel = dataModel;
		this.partitions = partitions;
	}
	
	@Override
	protected boolean isSatisfied(FeedbackHistory history, MappingTarget corr) {
		// Only a majority-no correspondence can be stopped, and only via a conflicting
		// majority-yes correspondence.
		if (MajorityNoCondition.getInstance().isSatisfied(history, corr)) {		// TODO: Add a new condition here such as getMajorityProb() < beta? 
			// The corr needs aggregation info before its probability can be used
			if (!history.hasAggregationInfo(corr)) return false;
			
			for (MappingTarget backward: history.getAllCorrs()) {
				if (history.hasAggregationInfo(backward)) {
					// Correspondences in other partitions never conflict with this one.
					if (!isSamePartition(partitions, corr, backward)) continue;
					
					// Conflicts whose attributes share a golden group are skipped, since both
					// could be correct.
					boolean isSameGroup = dataModel.getGoldenGraph().isSameGroup(Integer.valueOf(corr.getSourceSchema()), corr.getSourceAtt(), backward.getName());
					if (corr.getReverseMappingTargetID().equals(backward.getMappingTargetID()) && !isSameGroup) {		// If not the same group, the answer can never be a Yes
						if (MajorityYesCondition.getInstance().isSatisfied(history, backward)) {
							// Get correspondent's probability
							double p1 = history.getAggregationInfo(backward).getProb();
							// Get the corr's probability
							double notp2 = history.getAggregationInfo(corr).getProb();
							// notp2 is this correspondence's majority probability, so 1 - notp2 is
							// its yes probability, adjusted by the conflicting yes probability p1.
							double adjustedNotP2 = UtilManager.mathUtil().probabilityOfOneToOne(p1, 1 - notp2);
							assert adjustedNotP2 >= 0 && adjustedNotP2 <= 1;
							
							// Stops when the remaining error is below the threshold; with the
							// default 0.1, an adjusted value of 0.95 stops and 0.85 does not.
							if (1 - adjustedNotP2 < errorThreshold) {
								return true;
							}
						} 
					}
				}
			}
			
			// Second pass over reverse edges; the group check here uses the target schema and
			// target name.
			for (MappingTarget backward: history.getAllCorrs()) {
				if (history.hasAggregationInfo(backward)) {
					if (!isSamePartition(partitions, corr, backward)) continue;
					
					boolean isSameGroup = dataModel.getGoldenGraph().isSameGroup(Integer.valueOf(corr.getTargetSchema()), corr.getName(), backward.getSourceAtt());
					if (corr.getReverseEdgeLabel().equals(backward.getEdgeLabel())) {
						if (corr.getSourceAtt().equals(backward.getName()) && !isSameGroup) {		// If not the same group, the answer can never be a Yes
							if (MajorityYesCondition.getInstance().isSatisfied(history, backward)) {
								// Get correspondent's probability
								double p1 = history.getAggregationInfo(backward).getProb();
								// Get the corr's probability
								double notp2 = history.getAggregationInfo(corr).getProb();
								double adjustedNotP2 = UtilManager.mathUtil().probabilityOfOneToOne(p1, 1 - notp2);
								assert adjustedNotP2 >= 0 && adjustedNotP2 <= 1;
								
								if (1 - adjustedNotP2 < errorThreshold) {
									return true;
								}
							} 
						}
					} 
				}
			}
			
			// Third pass over forward edges sharing label and target; the group check compares
			// source attributes.
			for (MappingTarget forward: history.getAllCorrs()) {
				if (history.hasAggregationInfo(forward)) {
					if (!isSamePartition(partitions, corr, forward)) continue;
					
					boolean isSameGroup = dataModel.getGoldenGraph().isSameGroup(Integer.valueOf(corr.getSourceSchema()), corr.getSourceAtt(), forward.getSourceAtt());
					if (corr.getEdgeLabel().equals(forward.getEdgeLabel())) {
						if (corr.getName().equals(forward.getName()) && !isSameGroup) {		// If not the same group, the answer can never be a Yes
							if (MajorityYesCondition.getInstance().isSatisfied(history, forward)) {
								// Get correspondent's probability
								double p1 = history.getAggregationInfo(forward).getProb();
								// Get the corr's probability
								double notp2 = history.getAggregationInfo(corr).getProb();
								double adjustedNotP2 = UtilManager.mathUtil().probabilityOfOneToOne(p1, 1 - notp2);
								assert adjustedNotP2 >= 0 && adjustedNotP2 <= 1;
								
								if (1 - adjustedNotP2 < errorThreshold) {
									return true;
								}
							}
						}
					}
				}
			}
			
			// No conflicting correspondence was confident enough.
			return false;
		} else {
			return false;
		}
	}
}
