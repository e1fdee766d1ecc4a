/*
 * Builds the grouped micro-mapping graph from the default configuration and detects problematic
 * mappings. It repairs the graph with ProblematicCorrector and then detects again, so the printed
 * counts describe the repaired graph. Finally it logs the graph as mapping files.
 */
package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.algorithms.corrector.ProblematicCorrector;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.ParallelPath;
import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * If you need to repair your candidates (e.g. use corrector to fix the problematic schemas)
 * It is possible to log your modifications figures into the logger folder
 *
 */
public class TestLogGraph {

	GeneralGraph graph;
	ArrayList<SchemaCircle> problematicCircles;
	ArrayList<ParallelPath> problematicParaPath;

	public void LoadInput(String configFileName) {
	}

	public static void main(String[] args) {
		DataAccess dao = new DataAccess();
		
		GeneralGraph g = dao.getMicroMappingWithGroup();
		
        AttCorresps pm = UtilManager.detector().detectMappings(g);
        	// repair receives both the graph and the first detection result; the value 50 is
        	// passed straight through to the corrector.
        	ProblematicCorrector.repair(g, pm, 50);
        // Running detection again on the same graph makes the printed counts reflect the state
        // after repair rather than before; the first pm is replaced.
        pm = UtilManager.detector().detectMappings(g);
        System.out.println("##############################################################################################################");
        System.out.println("PROBLEMATIC SIZE = " + pm.negSize());
        System.out.println("Num of Correct Circle: " + pm.getCircles().posSize());
        System.out.println("Num of Correct Parallel Path: " + pm.getParaPaths().posSize());
    	System.out.println("##############################################################################################################");
    	try {
			// No output directory is set here, so the log goes to whatever directory GraphLogger
			// holds at this point.
			GraphLogger.logGraphIntoMappingFiles(g);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("finish");

	}
}
