package ch.epfl.lsir.nisb.data.graph.builder;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Collection;

public class GraphBuilder2 extends IGraphBuilder {

	/**
	 * Build a new graph based on the mappingTargets only. It is used for
	 * computing the precision and recall for the clusters. Unlike
	 * {@link GraphBuilder#buildGeneralGraphByMappingTargetID(Collection, GeneralGraph)},
	 * the new graph keeps all nodes and edges of the original graph.
	 * 
	 * @param mappingTargets
	 * @param orginalGraph
	 * @return new General graph with the same edges as the original graph
	 */
	public GeneralGraph buildGeneralGraphByMappingTargetID(
			Collection<MappingTarget> mappingTargets,
			GeneralGraph orginalGraph) {
		// Every node and edge is kept with its mappings emptied, then refilled only from the given
		// targets.
		GeneralGraph graph = orginalGraph.cloneWithEmptyMapping();
		for (MappingTarget mapping : mappingTargets) {
			String edgeID = mapping.getEdgeLabel();
			String srcSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
			String trgSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);
			String srcAtt = mapping.getSourceAtt();
			assert (graph.getNode(Integer.valueOf(srcSchemaID)) != null) : srcSchemaID;
			assert (graph.getNode(Integer.valueOf(trgSchemaID)) != null) : trgSchemaID;
			// A mapping whose edge is absent is skipped rather than given a new edge, unless
			// assertions are enabled.
			assert (graph.containsEdge(edgeID));
			if (graph.containsEdge(edgeID)) {
				graph.getEdge(edgeID).getMappings().put(srcAtt, mapping);
			}
		}
		return graph;
	}
}
