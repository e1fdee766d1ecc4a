/*
 * Parses a GML file with GraphReader and discards the graph, so a run only shows whether reading
 * completes or throws.
 */
package ch.epfl.lsir.nisb.test.graph;

import ch.epfl.lsir.nisb.dataAccess.tools.GraphReader;

import java.io.IOException;

public class TestGraphReader {
	
	public static void main(String[] args) throws IOException {
		TestGraphReader test = new TestGraphReader();
		test.testcase("dataset/purchaseorder/output/temp/hypertree5267.gml");
	}
	
	public void testcase(String gmlFile) throws IOException {
		new GraphReader(gmlFile).getGraph();
	}

}
