/*
 * Groups correspondences into clusters by building a directed factor graph in which each circle is
 * a vertex with an edge to every attribute id, a String vertex, in its sequence, so circles that
 * share an attribute become linked through it. The connectivity inspector then splits this graph
 * into weakly connected sets. Each set's String vertices are resolved to mapping targets and
 * rebuilt into a sub-graph of the source graph. Both graph constructors fill the factor graph
 * completely before the component search runs, and the resulting clusters are stored once.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.builder.GraphBuilder;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jgrapht.DirectedGraph;
import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.graph.DefaultDirectedGraph;
import org.jgrapht.graph.DefaultEdge;

public class FactorGraphModel implements ClusterGraphModel {
	
	private GeneralGraph ggraph;
	private List<GeneralGraph> clusterGraphs;
	/**
	 * Holds two kinds of vertices, MicroMappingCircle objects and String attribute ids, and its
	 * edges always point from a circle to an attribute.
	 */
	private DirectedGraph<Object, DefaultEdge> factorGraph;
	
	public FactorGraphModel(String xmlConfigFile) {
		this(new DataAccess(xmlConfigFile).getMicroMapping());
	}
	
	public FactorGraphModel(GeneralGraph graph) {
		this.ggraph = graph;
		// Detection yields the circles, but only the negative ones feed the factor graph, so a
		// correspondence that lies in no negative circle ends up in no cluster.
		AttCorresps attCorresps = UtilManager.detector().detectMappings(this.ggraph);
		this.factorGraph = new DefaultDirectedGraph<Object, DefaultEdge>(DefaultEdge.class);
		
		Collection<MicroMappingCircle> negCircles = attCorresps.getCircles().getNegCircles();
		for(MicroMappingCircle circle : negCircles) {
			this.addGraph(circle);
		}
		this.clusterGraphs = this.findConnectedComponent();
	}
	
	/**
	 * Uses the caller's circles as given and skips detection, so their sign is not checked here.
	 */
	public FactorGraphModel(GeneralGraph graph, Collection<MicroMappingCircle> mCircles) {
		this.ggraph = graph;
		this.factorGraph = new DefaultDirectedGraph<Object, DefaultEdge>(DefaultEdge.class);
		for(MicroMappingCircle mCircle : mCircles) {
			this.addGraph(mCircle);
		}
		this.clusterGraphs = this.findConnectedComponent();
	}
	
	/**
	 * Example: circle C1 over {a,b} and circle C2 over {b,c} share vertex b and form one set
	 * {C1,C2,a,b,c}, while C3 over {d} forms its own set, which gives two clusters. Circle
	 * vertices fail the instanceof test, so only attribute ids become mapping targets.
	 */
	private List<GeneralGraph> findConnectedComponent() {
		ConnectivityInspector<Object, DefaultEdge> inspector = new ConnectivityInspector<Object, DefaultEdge>(factorGraph);
		List<Set<Object>> connectedSet = inspector.connectedSets();
		
		List<GeneralGraph> res = new ArrayList<GeneralGraph>();
		
		for(Set<Object> set : connectedSet) {
			Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
			for(Object obj : set) {
				if(obj instanceof String) { //attribute id
					MappingTarget mapping = GraphUtil.getMappingTargetByID(obj.toString(), ggraph);
					mappingTargets.add(mapping);
				}
			}
			
			GeneralGraph graph = new GraphBuilder().buildGeneralGraphByMappingTargetID(mappingTargets, ggraph);
			
			res.add(graph);
		}
		
		// Reports the cluster count and each cluster's mapping size on standard output every time
		// clusters are built.
		System.out.println("Number of connected componenets: " + res.size());
		for(GeneralGraph cluster : res) {
			System.out.println("Cluster " + cluster.getId() + 
					": " + cluster.getMappingSize());
		}
		
		return res;
	}
	
	/**
	 * Prints only the attribute-id members of a connected set, one per line.
	 */
	private void print(Set<Object> set) {
		for(Object obj : set) {
			if(obj instanceof String) {
				System.out.println(obj);
			}
		}
	}

	private void addGraph(MicroMappingCircle circle) {
		factorGraph.addVertex(circle);
		for(String att : circle.getAttSeq()) {
			// Attribute vertices are shared, so an id already added for an earlier circle is
			// reused, and that reuse is what joins circles into one component.
			if(!factorGraph.containsVertex(att)) {
				factorGraph.addVertex(att);
			}
			// DefaultDirectedGraph permits no multiple edges, so an attribute repeated in one
			// circle's sequence yields a single edge.
			factorGraph.addEdge(circle, att);
		}
	}

	@Override
	public List<GeneralGraph> getClusterGraphs() {
		return clusterGraphs;
	}

	/**
	 * Replaces the computed clusters, and later getClusterGraphs calls return this list instead.
	 */
	public void setClusterGraphs(List<GeneralGraph> clusterGraphs) {
		this.clusterGraphs = clusterGraphs;
	}

	@Override
	public Map<Integer, List<MappingTarget>> getDelMappingsPerCluster() {
		 return null;
	}
	
}
