/*
 * Writes complete graphs to GML files in two ways. generateIncremental takes every node pair j < i
 * and builds the layout union of the triangles {k, j, i} for each k below j. generateCombination
 * writes one complete graph for each combo-sized subset of 0..num-1. Each graph is written with
 * toString through a Logger into a file named after its node ids. main only constructs the class
 * and runs neither generator.
 */
package ch.epfl.lsir.nisb.test.graph;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.tools.id.CombinationGenerator;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TestGenGraph {
	
	public static void main(String... args) throws IOException {
		new TestGenGraph();
	}
	
	public void generateIncremental(int num, String graphFolder) throws IOException {
		int stepNum = 0;
		// Example: num = 4 gives the pairs (i, j) = (2, 1), (3, 1) and (3, 2), which makes three
		// steps; for i = 3 and j = 2 the triangles are {0, 2, 3} and {1, 2, 3}, and the file name
		// ends in "0123".
		for (int i = 2; i < num; i++) {
			for (int j = 1; j < i; j++) {
				List<GeneralGraph> aggregate = new ArrayList<GeneralGraph>();
				String index = "";
				for (int k = 0; k < j; k++) {	//0,1,2,...,j-1
					GeneralGraph graph3schemas = new GeneralGraph(IDGenerator.nextIntID());
					graph3schemas.addNode(new Node(k));
					graph3schemas.addNode(new Node(j));
					graph3schemas.addNode(new Node(i));
					// Each triangle is made complete after its three nodes are added, so it
					// carries an edge for each of its node pairs.
					GraphUtil.createCompleteGraph(graph3schemas);
					aggregate.add(graph3schemas);
					index += k;
				}
				// mergeLayout unites the j triangles into one graph over nodes 0..j-1, j and i.
				GeneralGraph incrementGraph = GeneralGraph.mergeLayout(aggregate);
				stepNum++;
				
				// index already holds the k values, and j and i are appended after them, so the
				// suffix lists every node id of the merged graph in ascending order.
				index += j;
				index += i;
				
				String outputGML = StringUtil.combinePaths(graphFolder, "step" + StringUtil.formatTwoNumbers(stepNum) + "_" + index + ".gml");
				Logger log = new Logger(outputGML, false);
				log.println(incrementGraph.toString());
				log.flush();
			}
		}
		// The expected count is the number of pairs j < i with 2 <= i < num, which is
		// (num-2)(num-1)/2; for num = 4 that is 3. The check runs only when assertions are
		// enabled.
		assert stepNum == (num-2)*(num-1)/2;
	}
	
	public void generateCombination(int num, int combo, String graphFolder) throws IOException {
		int[] elements = new int[num];
		for (int i = 0; i < num; i++) {
			elements[i] = i;
		}
		
		// Because elements[i] == i, the index arrays that CombinationGenerator returns are the
		// node ids themselves.
		CombinationGenerator x = new CombinationGenerator(elements.length, combo);
		StringBuilder combination;
		
		while (x.hasMore ()) {
			GeneralGraph graph = new GeneralGraph(0);
			combination = new StringBuilder();
			int [] indices = x.getNext ();
			
			for (int i = 0; i < indices.length; i++) {
				combination.append(elements[indices[i]]);
				graph.addNode(new Node(elements[indices[i]]));
			}
			GraphUtil.createCompleteGraph(graph);
			// Each combination is printed and also names its file; for example, num = 4 and combo
			// = 3 gives files such as "012.gml".
			System.out.println (combination.toString());
			
			String outputGML = StringUtil.combinePaths(graphFolder, combination.toString() + ".gml");
			Logger log = new Logger(outputGML, false);
			log.println(graph.toString());
			log.flush();
		}
	}

}
