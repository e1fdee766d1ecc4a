/*
 * Loads a properties file through DataAccess, takes its micro mapping and logs it into mapping
 * files in the outputDir folder. Unlike the matcher-config runners, it neither casts to
 * ConfigMatcher nor sets a matcher on GraphLogger.
 */
package ch.epfl.lsir.nisb.test.matcher;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

public class TestRondo {

	public static void main(String[] args) throws IOException{
		TestRondo instance = new TestRondo();
		instance.run("experiment/rivfpaper/matcher/properties_Rondo.xml");
	}

	public void run(String xmlFile) throws IOException{

		System.out.println("NisB system is starting up");

		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph g = dao.getMicroMapping();
		// test/matcher/rondo/gen/ is used only when the config has no outputDir.
		GraphLogger.setOutputDirName(dao.getConfig().getParameters().getString("outputDir", "test/matcher/rondo/gen/"));
		GraphLogger.logGraphIntoMappingFiles(g, 7);

		System.out.println(g);
		System.out.println("Finish");
	}
}
