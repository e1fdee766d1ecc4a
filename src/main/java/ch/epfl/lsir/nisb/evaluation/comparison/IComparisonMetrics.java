package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.evaluation.Metrics;

import java.util.Map;

/**
 * General interface for comparison methods (as MM/EmbeddedGraph vs. GoldEmbeddedGraph). Subclasses
 * of this class compare two matchings based on one or more values (e.g. precision, recall).
 * 
 */
public interface IComparisonMetrics extends Metrics
{
	/**
	 * Compares two mappings (e.g. one from the metamatch against one form a golden standard) and
	 * returns an accuracy information.
	 * 
	 * @param generatedMapping
	 * @param goldenMapping
	 * @return
	 */
	double calculateAccuracy(GeneralGraph g, Map<String, MappingTarget> generatedMapping, Map<String, MappingTarget> goldenMapping);
}
