package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops a correspondence once some positive circle of length circleLength through it is closed by
 * correspondences that all pass BasicCondition and have a majority yes.
 */
public class CircleCondition extends IStopConditionChecker{
	private int minAnswers = 3;
	private int answerLimit = 10;
	private int group = 1;
	private int circleLength = 3;
	private DataModel dataModel;
	
	// for statistics
	private int closedCircleCorrect = 0;
	private int closedCircleInCorrect = 0;
	
	
	/**
	 * v3, v4 and g are passed straight to the BasicCondition used for each circle member; k is the
	 * circle length to look for.
	 */
	public CircleCondition(DataModel dataModel, int v3, int v4, int g, int k) {
		this.dataModel = dataModel;
		this.minAnswers = v3;
		this.answerLimit = v4;
		this.group = g;
		this.circleLength = k;
	}
	

	@Override
	protected boolean isSatisfied(FeedbackHistory fbHistory, MappingTarget corr) {
		// satisfied if a circle of the required length is closed by correspondences with majority yes
		AttCorrespCircles detected = UtilManager.detector().detectCircles(dataModel.getGenGraph(), corr);
		
		// Calls isSatisfied directly, so the inner checker neither counts hits nor sets stop flags
		// on the members.
		BasicCondition basicChecker = new BasicCondition(this.minAnswers, this.answerLimit, this.group);
		for (MicroMappingCircle mCircle : detected.getPosCircles()) {
			assert (mCircle.toString().contains(corr.getMappingTargetID()));
			if (mCircle.length() == circleLength) {
				// check if all mapping correspondences are collected and satisfy the basic condition
				boolean allCollected = true;
				List<MappingTarget> involvedCorrs = new ArrayList<MappingTarget>();
				for (String mappingTargetID : mCircle.getAttSeq()) {
					MappingTarget involvedCorr = GraphUtil.getMappingTargetByID(mappingTargetID, dataModel.getGenGraph());
					// Any member without collected feedback rules out the whole circle; the loop
					// moves on to the next circle.
					if (!fbHistory.isCollected(involvedCorr)) {
						allCollected = false;
						involvedCorrs.clear();
						break;
					} else {
						involvedCorrs.add(involvedCorr);
					}
				}
				if(allCollected){
					boolean allSatisfied = true;
					for (MappingTarget collectedCorr : involvedCorrs) {
						// Both checks are called directly, bypassing satisfy(), so the odd-answer
						// rule is not applied to the other members.
						if(!basicChecker.isSatisfied(fbHistory, collectedCorr)
								|| !MajorityYesCondition.getInstance().isSatisfied(fbHistory, collectedCorr)){
							// if at least one of the corresp does not satisfy the basic condition
							allSatisfied = false;
							break;
						}
					}
					if (allSatisfied) {
						// if all required mapping correspondences are defined as true
						// then check the closed circle against the golden graph
						if (!GraphUtil.isCorrectWithGroupBothWay(dataModel.getGenGraph(), dataModel.getGoldenGraph(), mCircle)) {
							// if at least one of them is not correct
							closedCircleInCorrect ++;
							for (MappingTarget alongCorr : mCircle.buildCorrSeq(dataModel.getGenGraph())) {
								fbHistory.showStatistics(alongCorr);
								
								System.out.println("\tIsCorrect: " + GraphUtil.isCorrectWithGroupBothWay(dataModel.getGoldenGraph(), alongCorr.getMappingTargetFullID()));
								System.out.println("\tGolden target: " + GraphUtil.getTargetAttribute(dataModel.getGoldenGraph(), alongCorr.getMappingTargetID()));
							}
							return true;
						}else{
							closedCircleCorrect ++;
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Appends correct and incorrect closed-circle counts after the base hit count, giving three
	 * entries.
	 */
	@Override
	public List<Integer> getHits(){
		List<Integer> res = super.getHits();
		res.add(closedCircleCorrect);
		res.add(closedCircleInCorrect);
		return res;
	}

}
