/*
 * Runs the problematic-mapping detector over a golden micro mapping graph and prints a report
 * between two banner lines. The report gives the number of problematic correspondences and the
 * numbers of correct circles and correct parallel paths; main runs it on one fixed properties
 * file.
 */
package ch.epfl.lsir.nisb.test.golden;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class TestGoldenMapping {
	
	public static void main(String[] args) {
		TestGoldenMapping test = new TestGoldenMapping();
		
		test.detectGolden("test/repair2/properties_Golden_Group_Leaf.xml");
	}
	
	public void detectGolden(String goldenXML) {
		DataAccess goldenDao = new DataAccess(goldenXML);
		GeneralGraph golden = goldenDao.getMicroMapping();
		
		// The detector comes from UtilManager, and the returned AttCorresps is read below through
		// negSize for the problematic count and through posSize of its circles and parallel paths
		// for the correct counts.
		AttCorresps pm = UtilManager.detector().detectMappings(golden);
		System.out.println("##############################################################################################################");
		System.out.println("PROBLEMATIC SIZE = " + pm.negSize());
		System.out.println("Num of Correct Circle: " + pm.getCircles().posSize());
		System.out.println("Num of Correct Parallel Path: " + pm.getParaPaths().posSize());
		System.out.println("##############################################################################################################");
		
	}

}
