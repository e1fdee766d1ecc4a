/*
 * Checks a golden mapping with the detector: it loads the golden property file, prints the
 * directed mapping size, then prints the negative count as problematic together with the positive
 * counts of circles and parallel paths.
 */
package ch.epfl.lsir.nisb.dataset;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class TestGoldenMapping {

	public static void main(String[] args) {
		//Test golden mapping
		DataAccess dao = new DataAccess("test/prolog/properties_Golden_Group_Leaf.xml");
		
		GeneralGraph g = dao.getMicroMapping();
		System.out.println(g.getMappingSize());
		
		AttCorresps pm = UtilManager.detector().detectMappings(g);
		System.out.println("##############################################################################################################");
		System.out.println("PROBLEMATIC SIZE = " + pm.negSize());
		System.out.println("Num of Correct Circle: " + pm.getCircles().posSize());
		System.out.println("Num of Correct Parallel Path: " + pm.getParaPaths().posSize());
		System.out.println("##############################################################################################################");
		System.out.println("finish");
		// The graph viewer opens only when the negative count is above zero; otherwise the run
		// ends after printing.
		if(pm.negSize() > 0)
			UtilManager.guiUtil().view("Golden mapping", g);
	}

}
