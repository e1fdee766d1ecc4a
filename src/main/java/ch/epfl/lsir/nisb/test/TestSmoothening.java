/*
 * Builds the grouped micro-mapping graph from the default configuration, runs detection and prints
 * its counts, applies the Smoothener, then detects and prints again before logging the graph as
 * mapping files. Printing the same three counts before and after smoothing lets the effect of
 * smoothing be compared directly.
 */
package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.ParallelPath;
import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.algorithms.smooth.Smoothener;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This test is used to run NisB followed by the Smoothener
 * 
 * 
 */
public class TestSmoothening {
	GeneralGraph graph;
	ArrayList<SchemaCircle> problematicCircles;
	ArrayList<ParallelPath> problematicParaPath;

	public void LoadInput(String configFileName) {
	}

	public static void main(String[] args) {
		DataAccess dao = new DataAccess();
		

		GeneralGraph g = dao.getMicroMappingWithGroup();

		
        // negSize gives the number reported as problematic, while posSize on the circle and
        // parallel-path collections gives the numbers reported as correct.
        AttCorresps pm = UtilManager.detector().detectMappings(g);
        System.out.println("##############################################################################################################");
        System.out.println("PROBLEMATIC SIZE = " + pm.negSize());
        System.out.println("Num of Correct Circle: " + pm.getCircles().posSize());
        System.out.println("Num of Correct Parallel Path: " + pm.getParaPaths().posSize());
    	System.out.println("##############################################################################################################");
       
        // Update receives only the graph, not the first result pm, so a fresh detection on g is
        // needed to see what smoothing changed.
        new Smoothener().Update(g);

        pm = UtilManager.detector().detectMappings(g);
        System.out.println("##############################################################################################################");
        System.out.println("PROBLEMATIC SIZE = " + pm.negSize());
        System.out.println("Num of Correct Circle: " + pm.getCircles().posSize());
        System.out.println("Num of Correct Parallel Path: " + pm.getParaPaths().posSize());
    	System.out.println("##############################################################################################################");
    	try {
			// No output directory is set, so logging uses GraphLogger's current directory.
			GraphLogger.logGraphIntoMappingFiles(g);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("finish");

	}
}
