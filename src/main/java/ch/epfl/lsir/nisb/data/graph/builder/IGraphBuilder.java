package ch.epfl.lsir.nisb.data.graph.builder;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builders that derive graphs from sets of mapping targets for comparing clusters with a golden
 * graph. Subclasses decide whether the result keeps the original structure or only what the
 * mappings name.
 */
public abstract class IGraphBuilder {

	/**
	 * Build a new graph based on the mappingTargets only. It is used for
	 * computing the precision and recall for the clusters.
	 * 
	 * @param mappingTargets
	 * @param originalGraph
	 * 
	 * @return a new General graph
	 */
	public abstract GeneralGraph buildGeneralGraphByMappingTargetID(
			Collection<MappingTarget> mappingTargets,
			GeneralGraph originalGraph);

	/**
	 * Build a new General graph based on the clusters information.
	 * 
	 * @param originalGraph
	 * @param clusters
	 * @return new General graph
	 */
	public GeneralGraph buildGeneralGraphByMappingTargetID(
			GeneralGraph originalGraph, Collection<GeneralGraph> clusters) {

		// A set joins the mappings of all clusters, so a target found in several clusters is
		// passed on only once.
		Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
		for (GeneralGraph cluster : clusters) {
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(cluster);
			mappingTargets.addAll(mappings.values());
		}
		return buildGeneralGraphByMappingTargetID(mappingTargets,
				originalGraph);
	}

	/**
	 * Build a new General graph based on the clusters information.
	 * 
	 * @param originalGraph
	 * @param clusters
	 * @return new General graph
	 */
	public GeneralGraph buildGeneralGraphByMappingTargetID(
			GeneralGraph originalGraph, GeneralGraph... clusters) {

		Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
		for (GeneralGraph cluster : clusters) {
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(cluster);
			mappingTargets.addAll(mappings.values());
		}
		return buildGeneralGraphByMappingTargetID(mappingTargets,
				originalGraph);
	}

	/**
	 * Find the golden model for a set of clusters
	 * 
	 * @param goldenGraph
	 * @param clusters
	 * @return a Map that maps cluster ID to golden model
	 */
	public Map<Integer, GeneralGraph> findGoldenModel(
			GeneralGraph goldenGraph, Collection<GeneralGraph> clusters) {
		Map<Integer, GeneralGraph> res = new HashMap<Integer, GeneralGraph>();
		for (GeneralGraph cluster : clusters) {
			GeneralGraph goldenModel = GraphUtil.getGoldenCluster(cluster,
					goldenGraph);
			res.put(cluster.getId(), goldenModel);
		}
		return res;
	}

	/**
	 * Build the partial golden graph given clusters.
	 * 
	 * @param goldenGraph
	 * @param goldenModels
	 * @param clusters
	 * @return the partial graph that contains all the mapping pairs in the
	 *         golden model of the given clusters.
	 */
	public GeneralGraph buildPartialGoldenGraph(GeneralGraph goldenGraph,
			Map<Integer, GeneralGraph> goldenModels,
			Collection<GeneralGraph> clusters) {
		Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
		Set<MappingTarget> mappingGoldenTargets = new HashSet<MappingTarget>();
		for (GeneralGraph cluster : clusters) {
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(cluster);
			mappingTargets.addAll(mappings.values());
			GeneralGraph goldenModel = goldenModels.get(cluster.getId());
			Map<String, MappingTarget> goldenMappings = GraphUtil
					.getAllMappingTargetID(goldenModel);
			mappingGoldenTargets.addAll(goldenMappings.values());
		}
		return buildGeneralGraphByMappingTargetID(mappingGoldenTargets,
				goldenGraph);
	}
	
	/**
	 * Build the partial golden graph given clusters.
	 * 
	 * @param goldenGraph
	 * @param clusters
	 * @return the partial golden graph of the given clusters
	 */
	public GeneralGraph buildPartialGoldenGraph(GeneralGraph goldenGraph,
			Collection<GeneralGraph> clusters) {
		return buildPartialGoldenGraph(goldenGraph, findGoldenModel(goldenGraph, clusters), clusters);
	}

	/**
	 * Find the best matching cluster in the golden model
	 * 
	 * @param goldenGraph
	 * @param cluster
	 * @return the golden model
	 */
	public GeneralGraph findGoldenCluster(GeneralGraph goldenGraph,
			GeneralGraph cluster) {
		Set<MappingTarget> goldenMappings = new HashSet<MappingTarget>();
		Map<String, MappingTarget> mappings = GraphUtil
				.getAllMappingTargetID(cluster);
		for (String mappingID : mappings.keySet()) {
			MappingTarget goldenMapping = GraphUtil.getMappingTargetByID(
					mappingID, goldenGraph);
			if (goldenMapping != null && !goldenMappings.contains(goldenMapping)) {
				goldenMappings.add(goldenMapping);
			}
			MappingTarget mapping = mappings.get(mappingID);
			String reverseMappingID = GraphUtil.getReverseMappingID(mapping);
			goldenMapping = GraphUtil.getMappingTargetByID(reverseMappingID,
					goldenGraph);
			if (goldenMapping != null && !goldenMappings.contains(goldenMapping)) {
				goldenMappings.add(goldenMapping);
			}
		}

		// The result is built on the cluster graph, not the golden graph, so its node ids and
		// labels come from the cluster.
		GeneralGraph goldenModel = buildGeneralGraphByMappingTargetID(
				goldenMappings, cluster);
		return goldenModel;
	}

	/**
	 * Output the difference graph between graph1 and graph2 which are two
	 * general graphs with different mappingIDs.
	 * 
	 * @param graph1
	 * @param graph2
	 * @return the difference graph where the nodes and edges are taken from
	 *         graph1 while the edge mappings are those of graph1 that are
	 *         not in graph2
	 */
	public GeneralGraph difference(GeneralGraph graph1, GeneralGraph graph2) {
		Map<String, MappingTarget> mapping1 = GraphUtil
				.getAllMappingTargetID(graph1);
		Map<String, MappingTarget> mapping2 = GraphUtil
				.getAllMappingTargetID(graph2);
		Map<String, MappingTarget> res = CollectionUtil.difference(mapping1,
				mapping2);
		GeneralGraph difGraph = buildGeneralGraphByMappingTargetID(
				res.values(), graph1);
		return difGraph;
	}
}
