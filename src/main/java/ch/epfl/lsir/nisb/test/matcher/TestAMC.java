/*
 * Runs the matcher configured in an XML properties file and logs the resulting graph into mapping
 * files. DataAccess reads the config and produces the micro mapping. The matcher from the
 * ConfigMatcher and the outputDir folder are set on GraphLogger before it logs the graph.
 */
package ch.epfl.lsir.nisb.test.matcher;

import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMatcher;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

public class TestAMC {

	public static void main(String[] args) throws IOException {
		TestAMC instance = new TestAMC();
		instance.run("dataset/thalia/xml/properties_AMC.xml");
	}

	public void run(String xmlFile) throws IOException{
		System.out.println("NisB system is starting up");

		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph g = dao.getMicroMapping();
		Config config = dao.getConfig();
		// Asserts run only with -ea. Without it, a config that is not a ConfigMatcher fails at the
		// cast below with a ClassCastException.
		assert config instanceof ConfigMatcher: "This config is not an instance of ConfigMatcher";
		ConfigMatcher cM = (ConfigMatcher) config;
		GraphLogger.setMatcher(cM.getMatcher());
		assert dao.getConfig().getParameters().hasParameter("outputDir");
		// The default folder is used only when outputDir is absent, which can happen when asserts
		// are off.
		GraphLogger.setOutputDirName(dao.getConfig().getParameters().getString("outputDir", "test/matcher/amc/gen/"));
		GraphLogger.logGraphIntoMappingFiles(g, 6);

		System.out.println(g);
		System.out.println("Finish");
	}
}
