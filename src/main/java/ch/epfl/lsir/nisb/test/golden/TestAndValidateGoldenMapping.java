/*
 * Loads the micro mapping graph described by a golden properties XML and writes it out as mapping
 * files under a chosen folder; main runs it on one fixed input and output pair.
 */
package ch.epfl.lsir.nisb.test.golden;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

public class TestAndValidateGoldenMapping {
	
	public static void main(String... args) throws IOException {
		TestAndValidateGoldenMapping test = new TestAndValidateGoldenMapping();
		test.run("test/golden/properties_golden.xml", "test/golden/output");
	}
	
	public void run(String goldenXML, String saveFolder) throws IOException {
		DataAccess dao = new DataAccess(goldenXML);
		GeneralGraph golden = dao.getMicroMapping();

		// The output folder is set on GraphLogger before logging because logGraphIntoMappingFiles
		// takes no folder argument.
		GraphLogger.setOutputDirName(saveFolder);
		GraphLogger.logGraphIntoMappingFiles(golden, 0);
	}

}
