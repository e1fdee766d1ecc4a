/*
 * Loads the fixed OntoBuilder properties file, takes its micro mapping and logs it into mapping
 * files. The folder comes from outputDir. No matcher is set on GraphLogger, and the overload
 * without a number is used.
 */
package ch.epfl.lsir.nisb.test.matcher;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

public class TestOntoBuilder {

	public static void main(String[] args) throws IOException{

		System.out.println("NisB system is starting up");

		DataAccess dao = new DataAccess("test/matcher/ontobuilder/properties_OntoBuilder.xml");
		GeneralGraph g = dao.getMicroMapping();
		// The default folder applies only when outputDir is missing from the config.
		GraphLogger.setOutputDirName(dao.getConfig().getParameters().getString("outputDir", "test/matcher/ontobuilder/gen/"));
		GraphLogger.logGraphIntoMappingFiles(g);

		System.out.println(g);
		System.out.println("Finish");
	}
}
