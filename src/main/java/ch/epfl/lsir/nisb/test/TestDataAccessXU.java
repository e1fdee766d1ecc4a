/*
 * Builds a micro-mapping graph from a network file via DataAccessXU and shows it through the GUI
 * utility; main fixes the file to test/xuan/network.txt.
 */
package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccessXU;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class TestDataAccessXU {

	public static void main(String... args) {
		TestDataAccessXU app = new TestDataAccessXU();
		app.run("test/xuan/network.txt");
	}

	public void run(String inputFileName){
		DataAccessXU dao = new DataAccessXU(inputFileName);
		GeneralGraph graph = dao.getMicroMapping();
		UtilManager.guiUtil().view(graph);
	}
}
