/*
 * Loads the purchase-order test dataset as a micro-mapping graph, times the shared detector's full
 * detection over it, and prints the elapsed milliseconds and a summary framed by separator lines.
 */
package ch.epfl.lsir.nisb.test.detector;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class TestProblematicsDetection {
    
    public static void main(String... args) {
        testcase("dataset/purchaseorder/xml/properties_COMA_File_Group_Leaf_Test.xml");
    }
    
    public static void testcase(String xml){
        DataAccess dao = new DataAccess(xml);        
        //Get data set in form of a general graph
        GeneralGraph graph = dao.getMicroMapping();    
        //detect problematic mapping in general graph
        long start = System.currentTimeMillis();
        // The timed span covers detection only, not loading the graph.
        AttCorresps pm = UtilManager.detector().detectMappings(graph);
        long end = System.currentTimeMillis();
        System.out.println("Elapsed time: "+String.valueOf(end-start));
        
        System.out.println("##############################################################################################################");
        // The problematic count comes from negSize of the whole result, while the correct counts
        // come from posSize of its circle and parallel-path parts.
        System.out.println("PROBLEMATIC SIZE = "+pm.negSize());
        System.out.println("Num of Correct Circle: "+pm.getCircles().posSize());
        System.out.println("Num of Correct Parallel Path: "+pm.getParaPaths().posSize());
        System.out.println("##############################################################################################################");
    }
}
