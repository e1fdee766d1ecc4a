/*
 * Derives clusters from a hypertree decomposition. The graph is written as a hypergraph file in a
 * temporary folder, and an external hypertree tool turns it into a GML tree. Each tree node's
 * label lists variables that the hypergraph writer maps back to mapping-target ids, and each tree
 * node becomes one cluster over those targets. The same writer instance must both print the file
 * and decode the labels, because it holds the variable mapping. Clusters are computed in the
 * constructor, and an IOException is only printed, leaving the list partly filled or empty.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterHypergraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphReader;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class HyperTreeModel implements ClusterGraphModel {
	
	/**
	 * Filled during construction in reverse BFS order of the hypertree.
	 */
	private List<GeneralGraph> clusters = new ArrayList<GeneralGraph>();
	private GeneralGraph ggraph;
	
	/**
	 * Relative path, so the files are placed relative to the working directory, and every build
	 * reuses the same two file names.
	 */
	private String tempFolder = "test/hypertree/output/temp/";
	/**
	 * Holds the variable-to-mapping-target mapping built while printing the hypergraph, which
	 * buildCluster reads back.
	 */
	private GraphPrinterHypergraph graphWriter = new GraphPrinterHypergraph();
	
	public HyperTreeModel(GeneralGraph graph) {
		this.ggraph = graph;
		try {
			this.buildClusters();
		}catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public HyperTreeModel(String xml) {
		this(new DataAccess(xml).getMicroMapping());
	}
	
	private void buildClusters() throws IOException {
		//graph to hypergraph
		String hyperGraphFile = StringUtil.combinePaths(tempFolder, "hypergraph.txt");
		graphWriter.print(this.ggraph, hyperGraphFile); 
		assert StringUtil.isFileExist(hyperGraphFile);
		
		//hypergraph to hypertree
		String hyperTreeFile = StringUtil.combinePath(tempFolder, "hypertree.gml");
		UtilManager.hyperTreeUtil().runHyperTree(hyperGraphFile, hyperTreeFile);
		assert StringUtil.isFileExist(hyperTreeFile);
		
		//hypertree to cluster
		GeneralGraph hyperTree = new GraphReader(hyperTreeFile).getGraph();
		assert hyperTree != null;
		
		
		// Node 1 is expected to be the tree's root, and the BFS starts from it.
		int root = 1;
		assert hyperTree.getNodes().containsKey(root);
		
		List<Node> nodes = hyperTree.getBFSNodes(1); //root node is important
		// Walking the BFS list backwards adds clusters from the deepest nodes toward the root, so
		// the root's cluster is added last.
		for(int i = nodes.size() - 1; i >= 0; i--) {
			buildCluster(nodes.get(i));
		}
	}
	
	private void buildCluster(Node node) {
		String clusterLabel = node.getLabel();
		// The pattern's first group holds a node label's comma-separated variable list, and a
		// label that does not match contributes no targets.
		Matcher matcher = Constant.HYPERGRAPH_CLUSTER_LABEL.matcher(clusterLabel);
		Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
		if(matcher.find()) {
			String vars = matcher.group(1);
			String[] varsArray = vars.split(",");
			for(String var : varsArray) {
				var = var.trim();
				//var is merged mapping targets
				List<String> circleID = (List<String>) this.graphWriter.getCircleAndVar().getKey(var);
				assert circleID != null && !circleID.isEmpty();
				for(String mappingTargetID : circleID) {
					MappingTarget mappingTarget = GraphUtil.getMappingTargetByID(mappingTargetID, this.ggraph);
					assert mappingTarget != null;
					// Because this is a set, a target named by two variables of the same node is
					// added only once.
					mappingTargets.add(mappingTarget);
				}
			}
		}
		assert !mappingTargets.isEmpty();
		GeneralGraph cluster = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(mappingTargets, ggraph);
		this.clusters.add(cluster);
	}

	@Override
	public List<GeneralGraph> getClusterGraphs() {
		return this.clusters;
	}

	@Override
	public Map<Integer, List<MappingTarget>> getDelMappingsPerCluster() {
		return null;
	}
}
