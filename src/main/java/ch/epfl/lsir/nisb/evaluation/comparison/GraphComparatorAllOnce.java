/*
 * Compares two graphs in one pass: GraphUtil gathers each graph's mapping targets into one map,
 * and precision and recall are computed on those maps with the chosen comparison type.
 */
package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Map;

public class GraphComparatorAllOnce extends GraphComparator {

	public void compare(GeneralGraph genGraph, GeneralGraph goldenGraph, ComparisonMetrics.COMPARE_TYPE compType){
		Map<String, MappingTarget> generatedMappings = GraphUtil.getAllMappingTargetID(genGraph);
		Map<String, MappingTarget> goldenMappings = GraphUtil.getAllMappingTargetID(goldenGraph);
		// The golden graph is passed as context and the generated map before the golden one. The
		// results fill the fields read by getPrecision, getRecall and fmeasure.
		precision = new Precision(compType).calculateAccuracy(goldenGraph, generatedMappings, goldenMappings);
        recall = new Recall(compType).calculateAccuracy(goldenGraph, generatedMappings, goldenMappings);
	}
}
