/*
 * Runs the configured matcher through DataAccess and logs the resulting graph into mapping files,
 * without the startup banner the other runners print. The matcher from the ConfigMatcher and the
 * outputDir folder are set on GraphLogger before it writes the graph.
 */
package ch.epfl.lsir.nisb.test.matcher;

import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMatcher;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

public class TestOntoBuilder2 {

	public static void main(String[] args) throws IOException{
		TestOntoBuilder2 instance = new TestOntoBuilder2();
		instance.run("test/matcher/ontobuilder/properties_OntoBuilder2.xml");
	}

	public void run(String xmlFile) throws IOException{

		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph g = dao.getMicroMapping();
		Config config = dao.getConfig();
		// Checked only with -ea. Otherwise a config that is not a ConfigMatcher throws a
		// ClassCastException at the cast.
		assert config instanceof ConfigMatcher: "This config is not an instance of ConfigMatcher";
		ConfigMatcher cM = (ConfigMatcher) config;
		GraphLogger.setMatcher(cM.getMatcher());
		assert dao.getConfig().getParameters().hasParameter("outputDir");
		// Without -ea, a missing outputDir falls back to test/matcher/ontobuilder/gen/, the same
		// folder TestOntoBuilder uses by default.
		GraphLogger.setOutputDirName(dao.getConfig().getParameters().getString("outputDir", "test/matcher/ontobuilder/gen/"));
		GraphLogger.logGraphIntoMappingFiles(g, 5);


		System.out.println(g);
		System.out.println("Finish");
	}
}
