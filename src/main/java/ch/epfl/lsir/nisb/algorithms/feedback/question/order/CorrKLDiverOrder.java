/*
 * Chooses the correspondence whose yes and no answers would leave the most different mapping
 * distributions over the ASP models, scored by KL divergence plus the mapping's weight. Candidates
 * are ranked by that score. The first one that is not forbidden, not already on the feedback board
 * and of the required feedback type is returned with its model counts. selectCorrespondence for a
 * single model always returns null.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.question.order;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorrKLDiverOrder implements CorrOrderStrategy{
	
	private static boolean DEBUG = false;
	
	private FeedbackBoard feedbackBoard;
	
	
	public CorrKLDiverOrder(FeedbackBoard fbBoard) {
		this.feedbackBoard = fbBoard;
	}
	
	@Override
	public MappingTarget selectCorrespondence(ASPModel aspModel) {
		return null;
	}
	
	@Override
	public SelectedCorrespondence selectCorr(List<ASPModel> aspModels) {
		
		Map<MappingTarget, Double> mappingDifDiver = new HashMap<MappingTarget, Double>();

		Map<MappingTarget, Double> modelsPerMapping = UtilManager.infoUtil().statModelsPerMapping(aspModels);
		// Frozen key order that indexes both distribution arrays, so each position compares the
		// same mapping under yes and under no.
		List<MappingTarget> allMappings = new ArrayList<MappingTarget> (modelsPerMapping.keySet());
		
		
		for(MappingTarget mapping :modelsPerMapping.keySet()){
			
			// 1 predicts a "yes" answer, 2 a "no" answer
			Map<MappingTarget, Double> yesModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 1);
			Map<MappingTarget, Double> noModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 2);

			
			int size = modelsPerMapping.size();
			
			double[] yesMappingDiver = new double[size];
			double[] noMappingDiver = new double[size];
			
			
			for(int i=0; i<size;i++){
				MappingTarget curMapping = allMappings.get(i);
				
				yesMappingDiver[i] = yesModelsDiver.get(curMapping)!=null? yesModelsDiver.get(curMapping) : 0.0;
				noMappingDiver[i] = noModelsDiver.get(curMapping)!=null? noModelsDiver.get(curMapping) : 0.0;
			}
			
			
			// Divergence between the predicted yes and no distributions; a larger value means the
			// answer changes the distribution more.
			double diverValue = GraphUtil.calKLDiver(yesMappingDiver, noMappingDiver);
			
			// The mapping weight is added, so a divergence of 0.3 with a weight of 0.6 scores 0.9.
			double diverConfidentValue = diverValue + mapping.getWeight();
			
			mappingDifDiver.put(mapping, diverConfidentValue);
			
		}
		
		
		// Sorted with ascend false; the selection loop follows the returned map's iteration order.
		Map<MappingTarget, Double> sorted = GraphUtil.sort(mappingDifDiver, 51, false);
		
		if(DEBUG && aspModels.get(0).getClusterID()==18){
			for(MappingTarget tmp: sorted.keySet()){
				System.out.println(GraphUtil.generateFullMappingID(tmp)+"\t"+sorted.get(tmp)+"\t"+tmp.getWeight());
			}
		}
		
		
		MappingTarget selectedCorr = null;
		// Applies the same filters as the info ordering: it skips forbidden IDs and IDs already on
		// the board, and keeps only the required feedback type.
		for(MappingTarget candidate: sorted.keySet()){
			if (this.feedbackBoard.containsForbidden(candidate.getMappingTargetFullID())){
				continue;
			}
			
			boolean notFeedbacked = candidate.getFeedbackInfo().getType() == 72;
			
			if (!this.feedbackBoard.contains(GraphUtil.generateFullMappingID(candidate)) && notFeedbacked){
				selectedCorr = candidate;
				break;
			}
		}
		assert selectedCorr != null;
		
		SelectedCorrespondence res = new SelectedCorrespondence(selectedCorr);

		// The total is the full model list size, and the count is the number of models containing
		// the chosen mapping.
		res.setTotalModels(aspModels.size());
		res.setNumOfModels(modelsPerMapping.get(selectedCorr));
		
		return res;
		
		
	}
	

}
