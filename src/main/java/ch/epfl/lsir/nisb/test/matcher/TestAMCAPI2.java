/*
 * Runs the matcher named in an XML properties file and writes the graph it produces into mapping
 * files. DataAccess loads the config and builds the micro mapping. The ConfigMatcher's matcher and
 * the outputDir folder are handed to GraphLogger before logging, and the graph is then printed to
 * the console.
 */
package ch.epfl.lsir.nisb.test.matcher;

import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMatcher;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

public class TestAMCAPI2 {

	public static void main(String[] args) throws IOException {
		TestAMCAPI2 instance = new TestAMCAPI2();
		instance.run("dataset/purchaseorder/xml/properties_AMC_API.xml");
	}

	public void run(String xmlFile) throws IOException{
		System.out.println("NisB system is starting up");

		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph g = dao.getMicroMapping();
		Config config = dao.getConfig();
		// This check is active only with -ea; otherwise a wrong config type surfaces as a
		// ClassCastException on the next line.
		assert config instanceof ConfigMatcher: "This config is not an instance of ConfigMatcher";
		ConfigMatcher cM = (ConfigMatcher) config;
		GraphLogger.setMatcher(cM.getMatcher());
		assert dao.getConfig().getParameters().hasParameter("outputDir");
		// Without -ea, a missing outputDir falls back to test/matcher/amcapi2/gen/ instead of
		// failing the assert.
		GraphLogger.setOutputDirName(dao.getConfig().getParameters().getString("outputDir", "test/matcher/amcapi2/gen/"));
		GraphLogger.logGraphIntoMappingFiles(g, 0);

		System.out.println(g);
		System.out.println("Finish");
	}
}
