package ch.epfl.lsir.nisb.algorithms.corrector.deletion;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.util.Map;

/**
 * The repairs are selected by order of
 * ConflictEdges[mapping] - 10 * CorrectEdges[mapping] - UncaintyEdges[mapping]
 */
public class MostConflict extends DeletionStrategy {

	// most statistical conflicts should be solved first
	@Override
	public Map<String, Double> findProblemEdges(GeneralGraph g,
			AttCorresps attCorresp) {
		
		// conflict statistic
		Map<String, Double> problemEdges = attCorresp.getProblemOverlapEdgesStatistics();
		
		// correctness statistic
		Map<String, Double> correctEdges = attCorresp.getCorrectOverlapEdgesStatistics();
		
		
		// uncertainty statistic
		Map<String, Double> uncertaintEdges = attCorresp.getProblemUncertaintyStatistics(g);
		
		// subtraction
		for (String key : problemEdges.keySet()) {
			// Correct overlaps weigh ten times as much, so a mapping with any correct overlap
			// usually drops well below purely conflicting ones.
			double value = problemEdges.get(key) 
					- (correctEdges.containsKey(key)? correctEdges.get(key)*10 : 0) 
					- uncertaintEdges.get(key);
			
			problemEdges.put(key, value);
		}
		
		if (nonFeedbackDelete) {
			removeFeedbackedMappings(g, problemEdges);
		}
		
		return sort(problemEdges, false);
	}

}
