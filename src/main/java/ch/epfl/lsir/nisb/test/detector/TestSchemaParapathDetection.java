/*
 * Loads a micro-mapping graph from a properties XML file and runs a ShuangParallelPathDetector
 * over it.
 */
package ch.epfl.lsir.nisb.test.detector;

import ch.epfl.lsir.nisb.algorithms.detector.parapath.ShuangParallelPathDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

public class TestSchemaParapathDetection {
    
    public static void main(String[] args) throws CloneNotSupportedException {
        testcase("test/detector/properties.xml");
    }
    
    public static void testcase(String xml) throws CloneNotSupportedException {
        DataAccess dao = new DataAccess(xml);
        GeneralGraph graph = dao.getMicroMapping();
        
        ShuangParallelPathDetector detector = new ShuangParallelPathDetector();
        // The result is neither printed nor checked, so a run only shows whether detection
        // completes.
        detector.runDetector(graph);
    }
}
