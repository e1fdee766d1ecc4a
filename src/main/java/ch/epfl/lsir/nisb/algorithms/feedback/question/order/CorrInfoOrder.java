/*
 * Chooses the correspondence whose answer is expected to reduce ambiguity among the ASP models the
 * most, with the mapping's weight added to the score. For each mapping, the share of models
 * containing it serves as the probability of a yes. The yes and no distributions are predicted,
 * and the gain is the initial ambiguity minus the expected ambiguity. Candidates are walked in
 * sorted score order, and the first that is not forbidden, not on the feedback board and of the
 * required feedback type is returned with its score and model counts.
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

public class CorrInfoOrder implements CorrOrderStrategy{
	
	private static boolean DEBUG = false;
	
	private FeedbackBoard feedbackBoard;
	
	
	public CorrInfoOrder(FeedbackBoard fbBoard) {
		this.feedbackBoard = fbBoard;
	}
	
	@Override
	public MappingTarget selectCorrespondence(ASPModel aspModel) {
		return aspModel.getSelectedCorr();
	}
	
	@Override
	public SelectedCorrespondence selectCorr(List<ASPModel> aspModels) {
		
		Map<MappingTarget, Double> mappingInfoGain = new HashMap<MappingTarget, Double>();
		
		// Maps each mapping to the number of models containing it; this key order, frozen into
		// allMappings, fixes the index of every distribution array below.
		Map<MappingTarget, Double> modelsPerMapping = UtilManager.infoUtil().statModelsPerMapping(aspModels);
		List<MappingTarget> allMappings = new ArrayList<MappingTarget> (modelsPerMapping.keySet());
		
		
		// initial
		double totalModels = aspModels.size();
		
		
		double[] mappingDivers = new double[allMappings.size()];
		
		for(int i=0; i<allMappings.size();i++){
			MappingTarget curMapping = allMappings.get(i);
			
			// Share of models containing each mapping, e.g. a count of 3 out of 4 models gives
			// 0.75.
			mappingDivers[i] = modelsPerMapping.get(curMapping)!=null? modelsPerMapping.get(curMapping)/totalModels : 0.0;
		}
		
		double initAmbiguity =  UtilManager.infoUtil().calAmbiguity(mappingDivers);
		
		for(MappingTarget mapping: modelsPerMapping.keySet()){
			
			double numOfModels = modelsPerMapping.get(mapping);
			// With 4 models and a count of 3, probYes is 0.75 and probNo is 0.25.
			double probYes = numOfModels/totalModels;
			double probNo = 1.0-numOfModels/totalModels;
			
			// 1 predicts a "yes" answer, 2 a "no" answer
			Map<MappingTarget, Double> yesModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 1);
			Map<MappingTarget, Double> noModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 2);

			
			int size = modelsPerMapping.size();
			
			double[] yesMappingDiver = new double[size];
			double[] noMappingDiver = new double[size];
			
			
			// The arrays are filled in allMappings order so the yes, no and initial distributions
			// align index by index.
			for(int i=0; i<size;i++){
				MappingTarget curMapping = allMappings.get(i);
				
				yesMappingDiver[i] = yesModelsDiver.get(curMapping)!=null? yesModelsDiver.get(curMapping) : 0.0;
				noMappingDiver[i] = noModelsDiver.get(curMapping)!=null? noModelsDiver.get(curMapping) : 0.0;
			}
			
			
			double yesAmbiguity = UtilManager.infoUtil().calAmbiguity(yesMappingDiver);
			double noAmbiguity = UtilManager.infoUtil().calAmbiguity(noMappingDiver);
			
			
			// e.g. initial 1.0, yes 0.4 and no 0.8 with probYes 0.75 give 1.0 - (0.3 + 0.2) = 0.5.
			double infoGain = initAmbiguity - (probYes*yesAmbiguity + probNo*noAmbiguity);
			
			// Adding the mapping weight lets confidence shift the ranking alongside the gain.
			double infoConfidentValue = infoGain + mapping.getWeight();
			
			mappingInfoGain.put(mapping, infoConfidentValue);
		}
		
		// Sorted with ascend false; the iteration order of the returned map drives the selection
		// loop below.
		Map<MappingTarget, Double> sorted = GraphUtil.sort(mappingInfoGain, 52, false);
		
		if(DEBUG && aspModels.get(0).getClusterID()==2){
			for(MappingTarget tmp: sorted.keySet()){
				System.err.println(GraphUtil.generateFullMappingID(tmp)+"\t"+sorted.get(tmp)+"\t"+tmp.getWeight());
			}
		}
		
		MappingTarget selectedCorr = null;
		
		for(MappingTarget candidate: sorted.keySet()){
			if (this.feedbackBoard.containsForbidden(candidate.getMappingTargetFullID())){
				continue;
			}
			
			boolean notFeedbacked = candidate.getFeedbackInfo().getType() == 72;
			
			// The board is checked with the generated full ID here, while the forbidden check
			// above uses getMappingTargetFullID.
			if (!this.feedbackBoard.contains(GraphUtil.generateFullMappingID(candidate)) && notFeedbacked){
				selectedCorr = candidate;
				break;
			}
		}
		
		if(selectedCorr == null) return null;
		
		
		// The stored score is the gain plus the weight, not the raw gain.
		Double infoGain = sorted.get(selectedCorr);
		
		SelectedCorrespondence res = new SelectedCorrespondence(selectedCorr);
		res.setInfoGain(infoGain);
		res.setNumOfModels(modelsPerMapping.get(selectedCorr));
		res.setTotalModels(totalModels);
		return res;
	}

	

}
