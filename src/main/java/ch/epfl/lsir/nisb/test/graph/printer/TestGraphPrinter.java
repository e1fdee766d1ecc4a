/*
 * Loads a mapping graph from an XML properties file and writes it through the integer printer to a
 * .pl file. It can write the whole graph in one file or, after splitting it with a factor graph
 * model, one file per cluster; main uses only the whole-graph path.
 */
package ch.epfl.lsir.nisb.test.graph.printer;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class TestGraphPrinter {
	public static void main(String[] args) {
		TestGraphPrinter test = new TestGraphPrinter();
		test.print("dataset/purchaseorder/xml/properties_Golden_Group_Leaf.xml",
				"test/violation/po-golden.pl");
	}

	public void print(String xmlFile, String outputFile) {
		GraphPrinterPrologInteger printer = new GraphPrinterPrologInteger(true);
		GeneralGraph graph = new DataAccess(xmlFile).getMicroMapping();
		printer.print(graph, outputFile);
	}

	public void printCluster(String xmlFile, String outputFolder) {
		GeneralGraph graph = new DataAccess(xmlFile).getMicroMapping();
		FactorGraphModel model = new FactorGraphModel(graph);
		for (GeneralGraph cluster : model.getClusterGraphs()) {
			// A fresh printer is made for each cluster, and each file is named from the cluster
			// id, so a cluster with id 3 goes to cluster3.pl inside the output folder.
			GraphPrinterPrologInteger printer = new GraphPrinterPrologInteger(
					true);
			printer.print(cluster, StringUtil.combinePaths(outputFolder,
					"cluster" + cluster.getId() + ".pl"));
		}
	}
}
