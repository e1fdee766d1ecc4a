/*
 * Ranks problematic mappings by their uncertainty statistic, lowest first, after removing mappings
 * that already have feedback.
 */
package ch.epfl.lsir.nisb.algorithms.corrector.deletion;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.util.Map;

public class UncertaintyCriteria extends DeletionStrategy{

	// mappings with the lowest uncertainty come first
	@Override
	public Map<String, Double> findProblemEdges(GeneralGraph g,
			AttCorresps attCorresp) {
		
		Map<String, Double> problemEdges = attCorresp.getProblemUncertaintyStatistics(g);
		
		if (nonFeedbackDelete) {
			removeFeedbackedMappings(g, problemEdges);
		}
		
		return sort(problemEdges, true);
	}

}
