/*
 * Loads a micro-mapping graph from the purchase-order test properties file, runs a
 * ShuangCircleDetector over it, and prints the detection time in milliseconds followed by each
 * found circle's label, without a total count.
 */
package ch.epfl.lsir.nisb.test.detector;

import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.algorithms.detector.circle.ShuangCircleDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import java.util.Collection;

public class TestSchemaCircleDetection {
    
    public static void main(String[] args) throws CloneNotSupportedException {
        testcase("dataset/purchaseorder/xml/properties_COMA_File_Group_Leaf_Test.xml");
    }
    
    public static void testcase(String xml) throws CloneNotSupportedException{
        DataAccess dao = new DataAccess(xml);
        
        //Get data set in form of a general graph
        GeneralGraph graph = dao.getMicroMapping();
    
        //detect problematic mapping in general graph
        ShuangCircleDetector detector = new ShuangCircleDetector();
        
        // The two clock reads bracket runDetector alone, so graph loading is not in the printed
        // time.
        long start = System.currentTimeMillis();
        Collection<SchemaCircle> sCircles = detector.runDetector(graph);
        long end = System.currentTimeMillis();
        
        System.out.println("Elapsed time: "+String.valueOf(end-start));
        // An empty result prints only the elapsed time.
        for(SchemaCircle sCircle: sCircles){
            System.out.println(sCircle.getLabel());
        }
    }
}
