/*
 * Clusters mapping targets by linking each one to the other targets built from its candidate names
 * on edges toward the same target schema. The connected components of that undirected graph become
 * the clusters. Each component's targets are turned back into a GeneralGraph by the graph builder.
 * All the work happens in the constructor, so getClusterGraphs only returns the stored list, and
 * the edge accessors expose the link graph for display.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jgrapht.UndirectedGraph;
import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleGraph;

public class CorrespondenceGraphModel implements ClusterGraphModel {

	private AttCorresps attCorresps;
	private GeneralGraph ggraph;
	private List<GeneralGraph> clusterGraphs;

	/**
	 * Link graph whose vertices are MappingTarget objects; its edges carry only adjacency, no
	 * weights.
	 */
	private UndirectedGraph<Object, DefaultEdge> graph;

	/**
	 * Loads the mapping graph from the given XML configuration, then runs the same steps as the
	 * other constructor.
	 */
	public CorrespondenceGraphModel(String xmlConfigFile) {
		DataAccess dao = new DataAccess(xmlConfigFile);
		this.ggraph = dao.getMicroMapping();
		graph = new SimpleGraph<Object, DefaultEdge>(DefaultEdge.class);
		Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(ggraph);
		for (MappingTarget mapping : mappings.values()) {
			addGraph(mapping);
		}
		// find connected components
		clusterGraphs = findConnectedComponent();
	}

	public CorrespondenceGraphModel(GeneralGraph ggraph) {
		this.ggraph = ggraph;
		graph = new SimpleGraph<Object, DefaultEdge>(DefaultEdge.class);
		Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(ggraph);
		for (MappingTarget mapping : mappings.values()) {
			addGraph(mapping);
		}
		// find connected components
		clusterGraphs = findConnectedComponent();
	}

	/**
	 * Adding candidates for all mappings
	 * 
	 * @param mapping
	 */
	private void addGraph(MappingTarget mapping) {
		// Added before any candidate, so a target with no match still becomes a cluster of its
		// own.
		graph.addVertex(mapping);
		Map<String, MappingTarget.MappingInfo> candidates = mapping.getCandidateTargets();
		assert candidates != null;
		Map<String, Edge> edges = ggraph.getEdges();
		Set<String> edgeIDs = edges.keySet();
		// Candidate IDs are formed only on edges whose ID contains this target schema ID. For
		// candidates {a, b} and one matching edge e, the IDs built from (e, a) and (e, b) are
		// looked up, and IDs with no target are skipped.
		String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(mapping.getEdgeLabel());
		for (String candidate : candidates.keySet()) {
			for (String edgeID : edgeIDs) {
				if (edgeID.contains(targetSchemaID)) {
					String candidateID = GraphUtil.generateMappingTargetID(edgeID, candidate);
					MappingTarget candidateMapping = GraphUtil.getMappingTargetByID(candidateID, ggraph);
					if (candidateMapping != null && !candidateMapping.equals(mapping)) {
						graph.addVertex(candidateMapping);
						// SimpleGraph rejects loops, so a candidate that resolves to the mapping
						// itself is skipped; repeated pairs are ignored.
						graph.addEdge(mapping, candidateMapping);
					}
				}
			}
		}
	}

	/**
	 * Only the mapping target's candidate target is added
	 * 
	 * @param mapping
	 */
	@SuppressWarnings("unused")
	private void addGraphFirstRankOnly(MappingTarget mapping) {
		// Same linking as addGraph, except that the only candidate name tried is the target's own
		// name.
		graph.addVertex(mapping);
		Map<String, Edge> edges = ggraph.getEdges();
		Set<String> edgeIDs = edges.keySet();
		String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(mapping.getEdgeLabel());
		String candidate = mapping.getName();
		for (String edgeID : edgeIDs) {
			if (edgeID.contains(targetSchemaID)) {
				String candidateID = GraphUtil.generateMappingTargetID(edgeID, candidate);
				MappingTarget candidateMapping = GraphUtil.getMappingTargetByID(candidateID, ggraph);
				if (candidateMapping != null && !candidateMapping.equals(mapping)) {
					graph.addVertex(candidateMapping);
					graph.addEdge(mapping, candidateMapping);
				}
			}
		}
	}

	private List<GeneralGraph> findConnectedComponent() {
		ConnectivityInspector<Object, DefaultEdge> inspector = new ConnectivityInspector<Object, DefaultEdge>(graph);
		List<Set<Object>> connectedSet = inspector.connectedSets();
		// Prints the component count to standard output on every construction.
		System.out.println(this.getClass().toString() + " Number of clusters: " + connectedSet.size());
		List<GeneralGraph> res = new ArrayList<GeneralGraph>();
		for (Set<Object> set : connectedSet) {
			Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
			for (Object obj : set) {
				// Every vertex added here is a MappingTarget; the check only guards the cast.
				if (obj instanceof MappingTarget) {
					MappingTarget mapping = (MappingTarget) obj;
					mappingTargets.add(mapping);
				}
			}
			GeneralGraph graph = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(mappingTargets, ggraph);
			res.add(graph);
		}
		return res;
	}

	@Override
	public List<GeneralGraph> getClusterGraphs() {
		return clusterGraphs;
	}

	/**
	 * Replaces the computed clusters, and later getClusterGraphs calls return this list as given.
	 */
	public void setClusterGraphs(List<GeneralGraph> clusterGraphs) {
		this.clusterGraphs = clusterGraphs;
	}

	/**
	 * Builds the model from a test configuration, which prints the cluster count.
	 */
	public static void main(String[] args) {
		new CorrespondenceGraphModel("test/prolog/properties_LeafOnly.xml");
	}

	/**
	 * Returns the set of edges contained in this graph
	 * 
	 * @return a set view of the graph
	 */
	public Set<DefaultEdge> edgeSet() {
		return graph.edgeSet();
	}

	/**
	 * Returns the "source" of the specified edge.
	 * 
	 * @param edge
	 *            edge of interest
	 * @return source vertex of the specified edge
	 */
	public Object getEdgeSource(DefaultEdge edge) {
		return graph.getEdgeSource(edge);
	}

	/**
	 * Returns the "target" of the specified edge.
	 * 
	 * @param edge
	 *            edge of interest
	 * @return target vertex of the specified edge
	 */
	public Object getEdgeTarget(DefaultEdge edge) {
		return graph.getEdgeTarget(edge);
	}

	@Override
	public Map<Integer, List<MappingTarget>> getDelMappingsPerCluster() {
		// Reports no deleted mappings, returning the null the interface allows.
		return null;
	}
}
