/*
 * Reads a mapping from a dataset XML file through DataAccess and writes it out as a hypergraph
 * file. The file can then be fed to the hypergraph and hypertree runners.
 */
package ch.epfl.lsir.nisb.test.hypertree;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterHypergraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.IOException;

public class TestWriteHyperCluster {
	
	public static void main(String ...args) throws IOException {		
		testcase1();
	}
	
	public static void testcase1() throws IOException {
		TestWriteHyperCluster writer = new TestWriteHyperCluster();
		writer.run("dataset/uaf/xml/properties_COMA_File_Group_Leaf_All.xml", "test/hypertree/output/hypergraph/uaf/hypergraph.txt");
	}

	public void run(String xmlFile, String outputFile) throws IOException {
		// Creates the output file and its folders first, so the printer has a path to write to.
		UtilManager.fileUtil().createDirAndFileIfNotExist(outputFile);
		// Takes the graph from getMicroMapping on the XML file's DataAccess.
		GeneralGraph graph = new DataAccess(xmlFile).getMicroMapping();
		new GraphPrinterHypergraph().print(graph, outputFile);
	}
}
