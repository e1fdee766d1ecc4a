package ch.epfl.lsir.nisb.data.graph.visitor;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.commons.collections.BidiMap;

/**
 * Gathers one cluster graph per hypertree node in post-order, so the clusters of the sons come
 * before their parent's. The last cluster in the list belongs to the root, node 1.
 */
public class HyperTreeGetClustersVisitor implements GraphElementVisitor {

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	// MEMBERS to start MANUALLY
	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// Mapping circle and label
	private BidiMap circleAndVar;

	// Original graph
	private DirectedGraph hypertree;
	private GeneralGraph originalGraph;

	private List<GeneralGraph> clusters = new ArrayList<GeneralGraph>();

	public HyperTreeGetClustersVisitor(GeneralGraph originalGraph) {
		this.originalGraph = originalGraph;
	}

	/**
	 * Always returns null. The collected clusters are returned only through visitGraph.
	 */
	@Override
	public Object visit(Node node, Object aux) {
		assert hypertree != null;
		assert node != null;

		getSubResults(node, aux); // stat (un-dupcate state) from leaves to node
		GeneralGraph cluster = buildCluster(node, originalGraph);
		
		clusters.add(cluster);

		return null;
	}
	
	/**
	 * Visit the subtrees of the node, so that their clusters are collected
	 * before the one of the node
	 * 
	 * @param node
	 * @param aux
	 */
	private void getSubResults(Node node, Object aux) {

		if (node.hasSon()) {
			for (Integer son : node.getSons()) {
				assert hypertree.containsNode(son);

				Node sonNode = hypertree.getNode(son);
				sonNode.accept(this, aux);
			}
		}
	}

	/**
	 * Build a graph that represent the correspondence involved in this node.
	 * All correspondence is collected from each node
	 * 
	 * @param htNode
	 * @param originalGraph
	 * @return
	 */
	private GeneralGraph buildCluster(Node htNode, GeneralGraph originalGraph) {
		String clusterLabel = htNode.getLabel();

		Matcher matcher = Constant.HYPERGRAPH_CLUSTER_LABEL
				.matcher(clusterLabel);

		// FIXME : Create a number of mapping target
		// At the end, create a cluster.
		// Todo what is the assocaited id of a cluster now? The label of a
		// subgraph should be the ID of the node
		// then we join the correspondence ID at n us fonction of the problem of
		// the overlapping
		// each correspondence can be described by a single variable, not
		// necessarily the one in this edge.
		// Should we compute a composition of states if we move from source to
		// target??
		// Because each state must corresponds to 1 also in the first graph.
		// We need to normalize the graph

		Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();

		if (matcher.find()) {
			String vars = matcher.group(1);
			String[] varsArray = vars.split(",");

			for (String varName : varsArray) {
				varName = varName.trim();

				// FIXME : remove this assertion on occurrence, because a
				// variable may be not found inside of
				// the cluster
				// FIXME : re-think about the case of overlapping. Do we use two
				// separate graphs?
				// But one correLabel may correspond to two correspondence ids,
				// because the link is updated inside
				@SuppressWarnings("unchecked")
				List<String> circleID = (List<String>) circleAndVar
						.getKey(varName); // the key is collection type

				assert (circleID != null && !circleID.isEmpty()); // TODO
																	// Should it
																	// be only
																	// one????

				for (String mappingTargetID : circleID) {

					MappingTarget mappingTarget = GraphUtil
							.getMappingTargetByID(mappingTargetID,
									originalGraph);
					assert mappingTarget != null;

					mappingTargets.add(mappingTarget);
				}
			}
		}

		assert (!mappingTargets.isEmpty());

		GeneralGraph cluster = UtilManager.graphBuilder()
				.buildGeneralGraphByMappingTargetID(mappingTargets,
						originalGraph);

		return cluster;
	}

	@Override
	public Object visit(Edge edge, Object aux) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object visit(DirectedGraph dgraph, Object aux) {
		hypertree = dgraph;
		return visitGraph(aux);
	}


	@Override
	public Object visit(GeneralGraph graph, Object aux) {
		hypertree = graph;
		return visitGraph(aux);
	}

	/**
	 * clusters is never cleared, so a second traversal with the same instance adds to the earlier
	 * results. circleAndVar is kept from an earlier call when aux is not a BidiMap.
	 */
	private Object visitGraph(Object aux) {
		if (aux instanceof BidiMap)
			circleAndVar = (BidiMap) aux;

		assert circleAndVar != null;

		int root = 1;
		Node startNode = hypertree.getNode(root);

		assert (startNode != null);

		visit(startNode, aux);
		return clusters;
	}

}
