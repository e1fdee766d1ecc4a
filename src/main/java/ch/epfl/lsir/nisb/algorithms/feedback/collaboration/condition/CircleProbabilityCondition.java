/*
 * Stops asking about a correspondence once it closes a length-3 circle in the generated graph
 * whose combined probability is high enough. For each positive circle found through the given
 * correspondence, every member must have aggregation info, a vote other than "no" and share a
 * first-rank partition with the given correspondence. Member probabilities, with the given one
 * first, feed probabilityOfCircle, and the error 1 - probability is compared to a threshold. Each
 * accepted circle is also checked against the golden graph to count correct and incorrect
 * closures.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleProbabilityCondition extends IStopConditionChecker{
	private DataModel dataModel;
	/**
	 * Maximum tolerated error of a circle, compared against 1 minus the circle probability.
	 */
	private double circleProbErrorThreshold;
	
	private int closedCircleCorrect = 0;
	private int closedCircleInCorrect = 0;
	/**
	 * Read once from the NoisyParameters singleton when the condition is built.
	 */
	private double delta = NoisyParameters.getInstance().deltaCircle();

	private List<GeneralGraph> partitions;
	
	/**
	 * With the whole generated graph as the only partition, isSamePartition always returns true.
	 */
	public CircleProbabilityCondition(DataModel dataModel, double circleProbErrorThreshold) {
		this.dataModel = dataModel;
		this.circleProbErrorThreshold = circleProbErrorThreshold;
		this.partitions = new ArrayList<GeneralGraph>();
		this.partitions.add(dataModel.getGenGraph());
	}
	
	/**
	 * Uses the caller's list as is, so later changes to it affect the partition checks.
	 */
	public CircleProbabilityCondition(DataModel dataModel, double circleProbErrorThreshold, List<GeneralGraph> partitions) {
		this.dataModel = dataModel;
		this.circleProbErrorThreshold = circleProbErrorThreshold;
		this.partitions = partitions;
	}


	@Override
	protected boolean isSatisfied(FeedbackHistory history, MappingTarget corr) {
		AttCorrespCircles detected = UtilManager.detector().detectCircles(dataModel.getGenGraph(), corr);
		
		// Returns on the first circle that qualifies; the remaining circles are not examined.
		for (MicroMappingCircle mCircle : detected.getPosCircles()) {
			assert (mCircle.toString().contains(corr.getMappingTargetID()));
			if (mCircle.length() == 3) {
				// check if all mapping correspondences are aggregated, not voted "no" and in the same partition
				boolean allCollected = true;
				List<MappingTarget> involvedCorrs = new ArrayList<MappingTarget>();
				int indexOfGivenCorr = -1;
				for (int i=0; i<mCircle.getAttSeq().size(); i++) {
					String mappingTargetID = mCircle.getAttSeq().get(i);
					MappingTarget involvedCorr = GraphUtil.getMappingTargetByID(mappingTargetID, dataModel.getGenGraph());
					if (involvedCorr.equals(corr)) {
						indexOfGivenCorr = i;
					}
					// The hasAggregationInfo test runs first, so getAggregationInfo is only read
					// for correspondences that have it; the vote match ignores case.
					if (!history.hasAggregationInfo(involvedCorr) || history.getAggregationInfo(involvedCorr).getVote().equalsIgnoreCase("no")) {
						allCollected = false;
						break;
					}
					// The given correspondence always matches itself, so only the other members
					// can fail here.
					if(!isSamePartition(this.partitions, corr, involvedCorr)){
						allCollected = false;
						break;
					}
					involvedCorrs.add(involvedCorr);
				}
				if(allCollected){
					assert (involvedCorrs.size() == 3);
					// compute the probability of the circle, the given corr first
					assert( indexOfGivenCorr>=0 && indexOfGivenCorr < involvedCorrs.size() );
					// Holds the two positions other than the given one, so p2 and p3 come from the
					// other circle members.
					List<Integer> indexes = new ArrayList<Integer>();
					indexes.add(0); indexes.add(1); indexes.add(2);
					// Integer.valueOf makes remove drop the value rather than the element at that
					// index; with the given correspondence at position 1 the list becomes [0, 2].
					boolean succ = indexes.remove(Integer.valueOf(indexOfGivenCorr));
					assert(succ);
					
					double p1 = history.getAggregationInfo(involvedCorrs.get(indexOfGivenCorr)).getProb();
					double p2 = history.getAggregationInfo(involvedCorrs.get(indexes.get(0))).getProb();
					double p3 = history.getAggregationInfo(involvedCorrs.get(indexes.get(1))).getProb();
					
					double circleProb = UtilManager.mathUtil().probabilityOfCircle(p1, p2, p3, delta);
					assert( circleProb >= 0 && circleProb <= 1);
					
					// For example, circleProb 0.95 with threshold 0.1 gives 0.05 < 0.1, so the
					// circle is accepted.
					if (1-circleProb < circleProbErrorThreshold) {
						// count whether the closed circle is correct, for statistics
						if (GraphUtil.isCorrectWithGroupBothWay(dataModel.getGenGraph(), dataModel.getGoldenGraph(), mCircle)) {
							closedCircleCorrect ++;
						}else{
							closedCircleInCorrect ++;
						}
						return true;
					}
					
				}
			}
		}
		
		return false;
	}
	
	@Override
	public List<Integer> getHits(){
		// Adds the correct and incorrect closed-circle counts after the base satisfy count.
		List<Integer> res = super.getHits();
		res.add(closedCircleCorrect);
		res.add(closedCircleInCorrect);
		return res;
	}
}
