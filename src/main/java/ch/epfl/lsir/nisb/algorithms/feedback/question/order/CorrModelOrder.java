/*
 * Ranks correspondences by how many ASP models a yes answer would remove. With the include bias
 * on, it replaces the top pick with the first ranked correspondence of nonzero entropy that the
 * golden model answers with an include fact. Each score is the total model count minus the models
 * predicted to remain after a yes, and all scores are printed to standard output. If no such
 * correspondence exists, the top-ranked one is kept.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.question.order;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.algorithms.feedback.question.FeedbackAnswerByGoldenMapping;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorrModelOrder implements CorrOrderStrategy{

	@Override
	public MappingTarget selectCorrespondence(ASPModel aspModel) {
		return null;
	}
	
	@Override
	public SelectedCorrespondence selectCorr(List<ASPModel> aspModels) {
		
		Map<MappingTarget, Double> expectedModelReductions = new HashMap<MappingTarget, Double>();
		Map<MappingTarget, Double> modelsPerMapping = UtilManager.infoUtil().statModelsPerMapping(aspModels);
		
		
		
		// initial
		double totalModels = aspModels.size();
		
		for(MappingTarget mapping: modelsPerMapping.keySet()){
			
			double numOfModels = modelsPerMapping.get(mapping);
			double probYes = numOfModels/totalModels;
			double probNo = 1.0-numOfModels/totalModels;
			
			String edgeID = mapping.getEdgeLabel();
			
			String sourceAtt = mapping.getSourceAtt();
			String targetAtt = mapping.getName();
			
			String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
			String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);
			
			GeneralGraph originalCluster = aspModels.get(0).getOriginalCluster();
			
			List<AbstractFact> predictYesFacts = new ArrayList<AbstractFact>();
			predictYesFacts.add(new IncludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID));
			
			// 1 predicts a "yes" answer
			int yesModels = UtilManager.infoUtil().predictModelReduction(mapping, aspModels, 1);
			
			
			// assume only add one fact
			double expectedValue = totalModels - yesModels;
			
			// e.g. 10 models with 4 predicted to remain after a yes gives an expected value of 6.
			expectedModelReductions.put(mapping, expectedValue);
		}
		
		Map<MappingTarget, Double> sorted = GraphUtil.sort(expectedModelReductions, 51, false);
		
		// Every score is printed, one tab-separated line per mapping with its full ID, score and
		// weight.
		for(MappingTarget tmp: sorted.keySet()){
			System.out.println(GraphUtil.generateFullMappingID(tmp)+"\t"+sorted.get(tmp)+"\t"+tmp.getWeight());
		}
		
		// The first key in sorted order is the default pick, kept when no include answer is found
		// below.
		MappingTarget selectedCorr = CollectionUtil.getFirst(sorted.keySet());
		
		
		
		
		boolean isOrderByConfident = true;
		boolean isBiasInclude = true;
		
		// The golden model is taken from the first ASP model, so the list must be non-empty.
		GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();
		
		if(isBiasInclude){
			for(MappingTarget mapping: sorted.keySet()){
				// Mappings with zero entropy are passed over.
				if(mapping.getEntropy()==0) continue;
				// A fresh golden-model answerer is built for each mapping, and its fact type
				// decides the pick.
				AbstractFact feedbackFact = new FeedbackAnswerByGoldenMapping(goldenModel).feedback(mapping);
				if(feedbackFact instanceof IncludeFact){
					selectedCorr = mapping;
					break;
				}
			}
		}
		
		assert selectedCorr != null;
		SelectedCorrespondence res = new SelectedCorrespondence(selectedCorr);
		
		return res;
		
	}

}
