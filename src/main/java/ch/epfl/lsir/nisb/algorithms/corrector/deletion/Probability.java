/*
 * Builds ASP models of the graph against a fixed dataset's golden graph and scores each mapping by
 * the share of models counted for it. It then ranks the mappings from lowest share to highest, so
 * the least supported mapping is repaired first.
 */
package ch.epfl.lsir.nisb.algorithms.corrector.deletion;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerOld;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The repairs are selected by the fraction of ASP models that contain
 * each mapping, lowest first.
 */
public class Probability extends DeletionStrategy {
	
	/**
	 * This is static, so it is built once when the class loads and shared by every instance; it
	 * supplies the golden graph and the data for each model set.
	 */
	private static DataModel dataset = new DataModel(new DatasetBusinessPartnerOld());
			
	@Override
	public Map<String, Double> findProblemEdges (GeneralGraph g, AttCorresps attCorresp) {
		
		List<ASPModel> aspModels = UtilManager.fbUtil().createASPModels(g, dataset.getGoldenGraph(), dataset);
		
		// <m.p(false/true), count>
		Map<MappingTarget, Double> modelsPerMapping = UtilManager.infoUtil().statModelsPerMapping(aspModels);
		double totalModels = aspModels.size();
		
		// convert to probability format <e.m.p(false/true), marginalProb>
		Map<String, Double> problemEdges = new HashMap<String, Double>();
		for (MappingTarget mapping : modelsPerMapping.keySet()) {
			double numOfModels = modelsPerMapping.get(mapping);
			// For example, a mapping counted in 3 of 12 models gets 0.25.
			double probYes = numOfModels / totalModels;
			
			// A mapping that is absent from the graph in this direction is scored under its
			// reverse ID. This keeps the keys matching what feedback filtering and deletion look
			// up in the graph.
			if (!GraphUtil.containsMapping(g,  mapping.getMappingTargetID())) {
				
				String reverseMappingID = mapping.getReverseMappingTargetID();
				assert GraphUtil.containsMapping(g,  reverseMappingID) : mapping.getMappingTargetFullID();
				problemEdges.put(reverseMappingID, probYes);
			
			} else {
				problemEdges.put(mapping.getMappingTargetID(), probYes);
			}
		}
		
		
		if (nonFeedbackDelete) {
			removeFeedbackedMappings(g, problemEdges);
		}

		return sort(problemEdges, true);
	}
}
