/*
 * Offers two checks on a micro mapping graph loaded from a properties XML. run cuts the graph down
 * to nodes 2, 3 and 4 with only the edges among them and writes the result to 234.gml.
 * countMappingSize prints the directed and undirected mapping sizes, and main calls only
 * countMappingSize.
 */
package ch.epfl.lsir.nisb.test.graph;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TestGeneralGraph {
	
	public static void main(String... args) {
		TestGeneralGraph test = new TestGeneralGraph();
		
		test.countMappingSize("dataset/purchaseorder/xml/properties_COMA_File_Group_Leaf.xml");
	}
	
	public void run(String xml, String graphFolder) {
		GeneralGraph graph = new DataAccess(xml).getMicroMapping();
		Integer[] nodeIDs = { 2, 3, 4 };
		Set<Integer> retainedNodeIDs = new HashSet<Integer>(Arrays.asList(nodeIDs));
		// The node ids to drop are the graph's node keys minus {2, 3, 4}, and they are removed one
		// by one.
		Set<Integer> removedNodeIDs = CollectionUtil.difference(graph.getNodes().keySet(), retainedNodeIDs);
		for (Integer removedID : removedNodeIDs) {
			graph.removeNode(removedID);
		}
		// Edges are filtered separately: an edge stays only when both its source and its target
		// are retained, and the kept edges, keyed by label, replace the edge map. Edges that share
		// a label collapse into the last one seen.
		Map<String, Edge> retainedEdges = new HashMap<String, Edge>();
		for (Edge edge : graph.getEdges().values()) {
			if (retainedNodeIDs.contains(edge.getSource())
					&& retainedNodeIDs.contains(edge.getTarget())) {
				retainedEdges.put(edge.getLabel(), edge);
			}
		}
		graph.setEdges(retainedEdges);
		try {
			Logger log = new Logger(StringUtil.combinePaths(graphFolder, "234.gml"), false);
			log.println(graph.toString());
			log.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void countMappingSize(String xml) {
		DataAccess dao = new DataAccess(xml);
		GeneralGraph graph = dao.getMicroMapping();
		
		System.out.println("Directed: " + graph.getMappingSize());
		System.out.println("Undirected: " + graph.getMappingSizeUndirected());
	}

}
