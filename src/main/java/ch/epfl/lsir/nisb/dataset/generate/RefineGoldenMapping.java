/*
 * Loads a golden mapping graph from an XML properties file through DataAccess and writes it with
 * GraphLogger into the given output directory. main applies this to the UAF group-leaf
 * configuration.
 */
package ch.epfl.lsir.nisb.dataset.generate;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

public class RefineGoldenMapping {
	public static void main(String... args) throws IOException {
		RefineGoldenMapping refiner = new RefineGoldenMapping();
		refiner.run("dataset/uaf/xml/properties_Golden_Group_Leaf.xml", "dataset/uaf/output/");
	}

	public void run(String xml, String outputDir) throws IOException {
		GeneralGraph goldenGraph = new DataAccess(xml).getMicroMapping();
		GraphLogger.setOutputDirName(outputDir);
		GraphLogger.logGraphIntoMappingFiles(goldenGraph, 7);
	}
}
