package ch.epfl.lsir.nisb.data.graph.builder;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GraphBuilder extends IGraphBuilder {

	/**
	 * Build a new graph based on the mappingTargets only. It is used for
	 * computing the precision and recall for the clusters.
	 * 
	 * @param mappingTargets
	 * @param orginalGraph
	 * 
	 * @return a new General graph
	 */
	public GeneralGraph buildGeneralGraphByMappingTargetID(
			Collection<MappingTarget> mappingTargets,
			GeneralGraph orginalGraph) {
		GeneralGraph graph = new GeneralGraph(IDGenerator.nextIntID());

		for (MappingTarget mapping : mappingTargets) {
			// we get the two schema IDs
			String edgeID = mapping.getEdgeLabel();
			String srcSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
			String trgSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);

			String srcAtt = mapping.getSourceAtt();

			assert (orginalGraph.getNode(Integer.valueOf(srcSchemaID)) != null) : srcSchemaID;
			assert (orginalGraph.getNode(Integer.valueOf(trgSchemaID)) != null) : trgSchemaID;

			//get the label
			String srcSchemaLabel = orginalGraph.getNode(
					Integer.valueOf(srcSchemaID)).getLabel();
			String trgSchemaLabel = orginalGraph.getNode(
					Integer.valueOf(trgSchemaID)).getLabel();

			// we add the nodes to the graph
			if (graph.findNodebyID(Integer.valueOf(srcSchemaID)) == null) {
				graph.addNode(new Node(Integer.valueOf(srcSchemaID).intValue(),
						srcSchemaLabel));
			}
			if (graph.findNodebyID(Integer.valueOf(trgSchemaID)) == null) {
				graph.addNode(new Node(Integer.valueOf(trgSchemaID).intValue(),
						trgSchemaLabel));
			}

			// get the two nodes in the new graph
			Node srcNode = graph.findNodebyID(Integer.valueOf(srcSchemaID));
			Node trgNode = graph.findNodebyID(Integer.valueOf(trgSchemaID));

			// get the two nodes in the original graph
			Node originalSrcNode = orginalGraph.findNodebyID(Integer
					.valueOf(srcSchemaID));
			Node originalTrgNode = orginalGraph.findNodebyID(Integer
					.valueOf(trgSchemaID));

			// set the two nodes to the same group information as in the
			// original graph
			srcNode.setGroups(originalSrcNode.getGroups());
			trgNode.setGroups(originalTrgNode.getGroups());

			// we check if the edge is already there
			Edge edge = null;
			Map<String, Edge> edges = graph.getEdges();
			if (edges.containsKey(edgeID)) {
				// if yes, put a new mapping inside
				edge = edges.get(edgeID);
				Map<String, MappingTarget> mappings = edge.getMappings();
				mappings.put(srcAtt, mapping);
			} else {
				// if not, generate a new edge
				edge = new Edge(Integer.valueOf(srcSchemaID).intValue(),
						Integer.valueOf(trgSchemaID).intValue());
				Map<String, MappingTarget> mappings = new HashMap<String, MappingTarget>();
				mappings.put(srcAtt, mapping);
				edge.setMapping(mappings);
				graph.addEdge(edge);
			}
		}
		return graph;
	}
}
