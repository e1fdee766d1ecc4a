/*
 * Ranks problematic mappings by conflict count minus uncertainty, highest first, after dropping
 * mappings that already have feedback, so a selector can pick the next mapping to delete.
 */
package ch.epfl.lsir.nisb.algorithms.corrector.deletion;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.util.Map;

/**
 * The repairs are selected by order of 
 * ConflictEdges[mappingID] - UncaintyEdges[mappingID].
 */
public class CombinationConflictUncertainty extends DeletionStrategy{

	// the subtraction of conflict and uncertainty! 
	@Override
	public Map<String, Double> findProblemEdges(GeneralGraph g,
			AttCorresps attCorresp) {
		
		Map<String, Double> problemEdges = attCorresp.getProblemOverlapEdgesStatistics();
		
		Map<String, Double> uncertaintEdges = attCorresp.getProblemUncertaintyStatistics(g);
		
		// subtraction
		for (String key : problemEdges.keySet()) {
			// Every conflict key must also be in the uncertainty map, or unboxing null throws; for
			// example, conflict 5 and uncertainty 2 give 3.
			double value = problemEdges.get(key) - uncertaintEdges.get(key);
			problemEdges.put(key, value);
		}
		
		if (nonFeedbackDelete) {
			removeFeedbackedMappings(g, problemEdges);
		}
		
		return sort(problemEdges, false);
	}
}
