/*
 * Builds the grouped micro-mapping graph from the default DataAccess configuration, runs the
 * detector supplied by UtilManager over it once, and prints a summary of the result.
 */
package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.ParallelPath;
import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.ArrayList;

public class Test {
	
	GeneralGraph graph;
	ArrayList<SchemaCircle> problematicCircles;
	ArrayList<ParallelPath> problematicParaPath;
	
	public static void main(String[] args) {
		
		DataAccess dao = new DataAccess();
		GeneralGraph g = dao.getMicroMappingWithGroup();
		
        AttCorresps pm = UtilManager.detector().detectMappings(g);
        System.out.println("##############################################################################################################");
        // The problematic figure comes from negSize, and the two correct figures come from posSize
        // on the circle and parallel-path collections, so the three lines summarise a single
        // detection pass.
        System.out.println("PROBLEMATIC SIZE = " + pm.negSize());
        System.out.println("Num of Correct Circle: " + pm.getCircles().posSize());
        System.out.println("Num of Correct Parallel Path: " + pm.getParaPaths().posSize());
    	System.out.println("##############################################################################################################");
         
		System.out.println("finish");

	}
}
