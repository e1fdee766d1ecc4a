/*
 * Loads a micro-mapping graph from a properties XML file through DataAccess, runs an
 * AtomicCircleDetector over it, and prints the detection time in milliseconds, each circle's label
 * and the number of circles; main points it at a betting dataset file.
 */
package ch.epfl.lsir.nisb.test.detector;

import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.algorithms.detector.circle.AtomicCircleDetector;
import ch.epfl.lsir.nisb.algorithms.detector.circle.CircleDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import java.util.Collection;

public class TestAtomicCircleDetection {
        
    public static void main(String[] args) throws CloneNotSupportedException {
        testcase("dataset/betting/xml/properties_COMA_File_Group_Leaf.xml");
    }
    
    public static void testcase(String xml) throws CloneNotSupportedException{
        DataAccess dao = new DataAccess(xml);
        
        //Get data set in form of a general graph
        GeneralGraph graph = dao.getMicroMapping();
    
        //detect problematic mapping in general graph
        CircleDetector detector = new AtomicCircleDetector();
        
        // Only runDetector is timed; loading the graph above is excluded from the printed figure.
        long start = System.currentTimeMillis();
        Collection<SchemaCircle> sCircles = detector.runDetector(graph);
        long end = System.currentTimeMillis();
        
        System.out.println("Elapsed time: "+String.valueOf(end-start));
        for(SchemaCircle sCircle: sCircles){
            System.out.println(sCircle.getLabel());
        }
        
        System.out.println("#Circles: "+sCircles.size());
    }
}
