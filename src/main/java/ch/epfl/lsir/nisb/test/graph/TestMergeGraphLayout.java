/*
 * Reads several GML graphs, folds them into a single graph by merging their layouts, and writes
 * the union as GML; main merges three files.
 */
package ch.epfl.lsir.nisb.test.graph;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphReader;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;

import java.io.IOException;

public class TestMergeGraphLayout {
	
	public static void main(String[] args) throws IOException {
		TestMergeGraphLayout test = new TestMergeGraphLayout();
		String[] gmls = { "dataset/purchaseorder/graph/increment/034.gml",
				"dataset/purchaseorder/graph/increment/134.gml",
				"dataset/purchaseorder/graph/increment/234.gml" };
		test.merge("dataset/purchaseorder/graph/increment/01234.gml", gmls);
	}
	
	public void merge(String outputGML, String... gmls) throws IOException {
		// The fold starts from an empty graph with id 0, and each pass replaces union with the
		// result of merging it with the next graph read; with no input files, the empty graph is
		// written.
		GeneralGraph union = new GeneralGraph(0);
		for (String gml : gmls) {
			GeneralGraph graph = new GraphReader(gml).getGraph();
			union = GeneralGraph.mergeLayout(union, graph);
		}
		
		try {
			Logger log = new Logger(outputGML, false);
			log.println(union.toString());
			log.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
