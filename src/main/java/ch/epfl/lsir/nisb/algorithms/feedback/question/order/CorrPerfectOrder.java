/*
 * Ranks correspondences by the model reduction reached with the answer the golden model would
 * actually give, and returns the top one. For each mapping, the golden model answers with an
 * include or exclude fact, and the matching prediction gives the number of models left. The score
 * is the total minus that count.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.question.order;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.algorithms.feedback.question.FeedbackAnswerByGoldenMapping;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorrPerfectOrder implements CorrOrderStrategy{
	private static boolean DEBUG = false;

	@Override
	public MappingTarget selectCorrespondence(ASPModel aspModel) {
		return null;
	}


	@Override
	public SelectedCorrespondence selectCorr(List<ASPModel> aspModels) {
		
		Map<MappingTarget, Double> modelReductions = new HashMap<MappingTarget, Double>();
		Map<MappingTarget, Double> modelsPerMapping = UtilManager.infoUtil().statModelsPerMapping(aspModels);
		
		// The golden model comes from the first ASP model, so the list must be non-empty.
		GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();
		
		for(MappingTarget mapping: modelsPerMapping.keySet()){
			
			AbstractFact feedbackFact = new FeedbackAnswerByGoldenMapping(goldenModel).feedback(mapping);
			
			// Stays 0 when the answer is neither an include nor an exclude fact, which makes the
			// score equal to the full model count.
			int model = 0;
			
			// 1 predicts a "yes" answer, 2 a "no" answer
			if(feedbackFact instanceof IncludeFact) model = UtilManager.infoUtil().predictModelReduction(mapping, aspModels, 1);
			
			else if (feedbackFact instanceof ExcludeFact) model = UtilManager.infoUtil().predictModelReduction(mapping, aspModels, 2);
			
			// e.g. 8 models with 3 remaining gives a reduction of 5.
			double reducedModels = aspModels.size() - model;
			
			modelReductions.put(mapping, reducedModels);
		}
		
		Map<MappingTarget, Double> sorted = GraphUtil.sort(modelReductions, 51, false);
		
		if(DEBUG && aspModels.get(0).getClusterID()==18){
			for(MappingTarget tmp: sorted.keySet()){
				System.out.println(GraphUtil.generateFullMappingID(tmp)+"\t"+sorted.get(tmp)+"\t"+tmp.getWeight());
			}
		}
		
		
		// No feedback-board filtering happens here; the first sorted key is returned as is.
		MappingTarget selectedCorr = CollectionUtil.getFirst(sorted.keySet());
		
		
		SelectedCorrespondence res = new SelectedCorrespondence(selectedCorr);
		
		return res;
	}

}
