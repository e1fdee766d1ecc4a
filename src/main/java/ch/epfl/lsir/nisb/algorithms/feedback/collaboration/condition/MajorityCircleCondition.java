package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.AggregationResult;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * After we have at least atLeastAnswer answers and the last one will allow for majority and all the correspondences in the circle which the current one belongs to have the same number of answers as well.
 *
 */

public class MajorityCircleCondition extends IStopConditionChecker{
	private DataModel dataModel;
	private int atLeastAnswer = 7;
	
	public MajorityCircleCondition(DataModel dataModel, int atLeastAnswer){
		this.dataModel = dataModel;
		this.atLeastAnswer = atLeastAnswer;
	}
	
	/**
	 * Requires an odd count of at least atLeastAnswer and a majority yes before any circle is
	 * examined.
	 */
	@Override
	protected boolean isSatisfied(FeedbackHistory history, MappingTarget corr) {
		
		// check the corr itself
		int answerNum = history.getAnswerNum(corr);
		if (answerNum < this.atLeastAnswer || answerNum % 2 == 0) {
			return false;
		}
		
		// Every circle member must have exactly the same answer count as corr.
		IStopConditionChecker checker = new ExactAnswerCondition(answerNum);
		if(! checker.isSatisfied(history, corr)){
			// answers number !=answerNum 
			return false;
		}
		
		if(!MajorityYesCondition.getInstance().isSatisfied(history, corr)){
			// majority is not yes
			return false;
		}
		
		// go through all the circles and
		// look for a length-3 circle whose correspondences
		// 1. have exactly answerNum answers
		// 2. have majority yes
		// then set their probability to 1
		
		
		AttCorrespCircles detected = UtilManager.detector().detectCircles(dataModel.getGenGraph(), corr);
		for (MicroMappingCircle mCircle : detected.getPosCircles()) {
			if (mCircle.length() == 3) {
				// check whether all mapping correspondences satisfy the checker
				boolean allCollected = true;
				List<MappingTarget> involvedCorrs = new ArrayList<MappingTarget>();
				for (String mappingTargetID : mCircle.getAttSeq()) {
					MappingTarget involvedCorr = GraphUtil.getMappingTargetByID(mappingTargetID, dataModel.getGenGraph());
					if (!checker.isSatisfied(history, involvedCorr)) {
						allCollected = false;
						involvedCorrs.clear();
						break;
					} else {
						involvedCorrs.add(involvedCorr);
					}
				}
				
				if (allCollected) {
					// three involved corrs satisfy the checker
					// check majority all yes
					boolean allYes = true;
					for (MappingTarget involCorr : involvedCorrs) {
						if (!MajorityYesCondition.getInstance().isSatisfied(history, involCorr)) {
							allYes = false;
							break;
						}
					}
					
					if (allYes) {
						// update all corresp
						for (MappingTarget involCorr : involvedCorrs) {
							AggregationResult agg = new AggregationResult();
							agg.setStop(true);
							agg.setVote("yes");
							agg.setProb(1.0);
							history.updateAggregationInfo(involCorr, agg);
						}
						return true;
					}
				}
			}
		}
		return false;
	}

}
