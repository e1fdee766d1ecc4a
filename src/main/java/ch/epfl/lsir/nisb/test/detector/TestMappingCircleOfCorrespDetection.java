/*
 * For one attribute correspondence chosen by a fixed ID, compares circles found by detection
 * centred on that correspondence with those of whole-graph detection filtered to the same ID. It
 * prints the incorrect circle count, each incorrect circle from the focused run absent from the
 * filtered list, and the correct circle count.
 */
package ch.epfl.lsir.nisb.test.detector;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Collection;
import java.util.List;

public class TestMappingCircleOfCorrespDetection {
    
    /**
     * Must match a correspondence in the graph loaded from the XML file; it is used for both the
     * focused lookup and the filter.
     */
    private static String mappingID = "2-TO-1<attrib>SRM.PartnerInformation.IndustrySectorInformation.IndustrySector";
    
    public static void main(String[] args) throws CloneNotSupportedException {
        testcase("test/detector/properties.xml");
    }
    
    public static void testcase(String xml) throws CloneNotSupportedException{
        DataAccess dao = new DataAccess(xml);
            
        //Get data set in form of a general graph
        GeneralGraph graph = dao.getMicroMapping();
        
        //get the correspondence
        MappingTarget mapping = GraphUtil.getMappingTargetByID(mappingID, graph);
        
        //detect cycles of a correspondence
        AttCorrespCircles circles = UtilManager.detector().detectCircles(graph, mapping);
        
        System.out.println("Num of incorrect circle: "+circles.negSize());
        
        //report incorrect circles that the detection over the whole graph does not find for this correspondence
        Collection<MicroMappingCircle> negCircles = circles.getNegCircles();
        List<MicroMappingCircle> negCircles2 = 
            GraphUtil.getAllNegCirclesOfAttCorres(mappingID, UtilManager.detector().detectMappings(graph).getCircles(), graph);
        
        for(MicroMappingCircle negCircle: negCircles){
            // The check runs one way only: circles found solely by the whole-graph run are not
            // reported, and membership relies on the circle's equals.
            if(!negCircles2.contains(negCircle)){
                System.out.println("Not found by detectCircleOfCorresp: "+negCircle.print(graph));
            }
        }
        
        System.out.println("Num of correct circle: "+circles.posSize());
    }
}
