package ch.epfl.lsir.nisb.algorithms.corrector.deletion;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.util.Map;

/**
 * The repairs are selected by order of 
 * ConflictEdges[mappingID] - 2 * CorrectEdges[mappingID] - UncaintyEdges[mappingID] / 4,
 * shifted so that all values are non-negative.
 */
public class CombinationNegPos extends DeletionStrategy{

	// the subtraction of correctness and uncertainty from conflict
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
		double maxSecondPart = 0;
		for (String key : problemEdges.keySet()) {
			
			// Correct overlaps weigh twice and uncertainty a quarter. For example, correct 3 and
			// uncertainty 8 give 3*2 + 8/4 = 8.
			double secondPart = (correctEdges.containsKey(key)? correctEdges.get(key) : 0)*2 + uncertaintEdges.get(key)/4;
			if (secondPart > maxSecondPart) {
				maxSecondPart = secondPart;
			}
			double value = problemEdges.get(key) - secondPart;
			
			
			problemEdges.put(key, value);
			
			
		}
		
		// maxSecondPart starts at 0, so it never falls below zero.
		assert maxSecondPart >= 0;
		//value must be positive
		for (String key : problemEdges.keySet()) {
			// Adding the largest subtracted part keeps every value non-negative when conflict
			// counts are non-negative. A roulette wheel selector needs non-negative weights. For
			// example, conflict 1 minus part 8, plus max 8, gives 1.
			double value = problemEdges.get(key) + maxSecondPart;
			assert value >= 0;
			problemEdges.put(key, value);
		}
		
		if (nonFeedbackDelete) {
			
			if(problemEdges.containsKey("2-TO-1-attrib-SRM.PartnerInformation.IndustrySectorInformation.IndustrySector.IndustrySectorDataKey.IndustrySystem") && problemEdges.size() == 2) {
				System.out.println();
			}
			
			// Feedbacked mappings are dropped after the shift, so the shift still accounts for
			// their parts.
			removeFeedbackedMappings(g, problemEdges);
		}
		
		return sort(problemEdges, false);
	}
}
