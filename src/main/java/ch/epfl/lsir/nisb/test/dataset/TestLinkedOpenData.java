/*
 * Loads every mapping in a fixed folder into one graph, reduces its layout to the mappings, and
 * runs one detector built with full circle mode and SHUANG parallel-path mode, timing only the
 * detection. It prints summary counts of correct and incorrect circles and parallel paths. It then
 * prints each incorrect circle and each incorrect parallel path, rendered with the full IDs of
 * their attributes looked up in that same graph.
 */
package ch.epfl.lsir.nisb.test.dataset;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.algorithms.detector.circle.CircleDetector;
import ch.epfl.lsir.nisb.algorithms.detector.parapath.ParaPathDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccessMappingFolder;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.List;

/**
 * Runs the circle and parallel path detectors on a folder of mappings
 * and prints the incorrect ones.
 */
public class TestLinkedOpenData {
    public static void main(String[] args) {
    	DataAccessMappingFolder dao = new DataAccessMappingFolder(
    			"D:/workspace/epflsvn/planetdata/development/NisB_LOD/output/", 3000);
    	GeneralGraph graph = dao.getMicroMapping();
        // This runs before detection, so the detector works on the reduced graph.
        graph.reduceGraphLayoutToMappings();
        
        // The timer covers only detectMappings, leaving loading and reduction out, and the result
        // is in milliseconds.
        long start = System.currentTimeMillis();
        AttCorresps pm = UtilManager.detector(CircleDetector.CIRCLE_MODE.FULL,ParaPathDetector.PATHMODE.SHUANG).detectMappings(graph);
        long end = System.currentTimeMillis();
        
        System.out.println("Elapsed time: " + String.valueOf(end-start));
        
        System.out.println("##############################################################################################################");
        // This total comes from the whole result, and the per-kind counts follow below it.
        System.out.println("PROBLEMATIC SIZE = " + pm.negSize());
        System.out.println("Num of Correct Circle: " + pm.getCircles().posSize());
        System.out.println("Num of Incorrect Circle: " + pm.getCircles().negSize());
        System.out.println("Num of Correct Parallel Path: " + pm.getParaPaths().posSize());
        System.out.println("Num of Incorrect Parallel Path: " + pm.getParaPaths().negSize());
        System.out.println("##############################################################################################################");

        for(MicroMappingCircle mCircle : pm.getCircles().getNegCircles()) {
        	// Full IDs are resolved from the same graph the detector ran on, so the graph must not
        	// change between detection and printing.
        	List<String> corrs = GraphUtil.getAttSeqFullID(graph, mCircle);
            System.out.println(mCircle.toString(corrs));
        }
        
        for(MicroMappingParaPath mPath : pm.getParaPaths().getNegParaPaths()) {
        	// A parallel path has one ID list for each of its paths, hence the nested list.
        	List<List<String>> fullIDs = GraphUtil.getAttSeqFullID(graph, mPath);
			System.out.println(mPath.toString(fullIDs));
		}
    }
}
