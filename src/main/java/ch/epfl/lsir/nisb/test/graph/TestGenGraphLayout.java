/*
 * Builds a complete graph on nodes 0 to nodeNum-1 and saves its layout as GML through the
 * statistics utility; main writes a five-node graph.
 */
package ch.epfl.lsir.nisb.test.graph;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

public class TestGenGraphLayout {
	
	public static void main(String... args) {
		TestGenGraphLayout test = new TestGenGraphLayout();
		test.genCompleteGraph("dataset/uaf/graph/gml/5schemas.gml", 5);
	}
	
	public void genCompleteGraph(String outputGML, int nodeNum) {
		GeneralGraph graph = new GeneralGraph(0);
		for (int i = 0; i < nodeNum; i++) {
			graph.addNode(new Node(i));
		}
		GraphUtil.createCompleteGraph(graph);
		
		UtilManager.statisticsUtil().saveLayout(outputGML, graph);
	}

}
