/*
 * Merges several graph instances that share edge labels into one graph. Nodes and edges are taken
 * from the first instance. For each edge label, the mappings of all instances are collected in
 * argument order, combined by HITSCombination and set on that edge of the result.
 */
package ch.epfl.lsir.nisb.algorithms.instance;

import ch.epfl.lsir.nisb.algorithms.combination.HITSCombination;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Combines graph instances into one graph whose mappings are combined edge by
 * edge with {@link HITSCombination}.
 *
 */
public class InstanceCombinator {

	@SuppressWarnings("unchecked")
	public static GeneralGraph combineGraph(GeneralGraph... instances) {

		// At least one instance is required: with none, instances[0] throws
		// ArrayIndexOutOfBoundsException, and every instance is expected to have an edge under
		// each label of the first.
		GeneralGraph combinedGraph = new GeneralGraph(instances.length);
		combinedGraph.setNodes(instances[0].getNodes());
		combinedGraph.setEdges(instances[0].getEdges());
		HITSCombination hitComb = new HITSCombination();

		for (String edgeLabel : combinedGraph.getEdges().keySet()) {
			@SuppressWarnings({ "rawtypes" })
			List<Map<String, MappingTarget>> mappings = new ArrayList();
			for (int i=0; i<instances.length; i++) {
				mappings.add(instances[i].getEdge(edgeLabel).getMappings());
			}

			Map<String, MappingTarget> combinedMapping = hitComb.combineMappings(
					edgeLabel, mappings);
			combinedGraph.getEdge(edgeLabel).setMapping(combinedMapping);
		}

		return combinedGraph;
	}

}
