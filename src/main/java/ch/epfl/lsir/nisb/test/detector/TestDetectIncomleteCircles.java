/*
 * Loads the micro-mapping graph from a properties XML file and prints, one per line via toString,
 * every circle the shared detector reports as lacking its last correspondence.
 */
package ch.epfl.lsir.nisb.test.detector;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.List;

public class TestDetectIncomleteCircles {
    
    public static void main(String[] args) {
        testcase("test/detector/properties2.xml");
    }
    
    public static void testcase(String xml){        
        DataAccess dao = new DataAccess(xml);        
        GeneralGraph graph = dao.getMicroMapping();
        // An empty list prints nothing; no count or assertion follows.
        List<MicroMappingCircle> incomleteCircles = UtilManager.detector().detectCirclesMissingLastCorresp(graph);
        for(MicroMappingCircle incmpCircle: incomleteCircles){
            System.out.println(incmpCircle);
        }
    }
}
