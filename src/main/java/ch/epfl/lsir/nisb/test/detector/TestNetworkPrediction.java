/*
 * Checks that feedback propagation predicts the same circles as a fresh detection after one
 * correspondence changes. Each test loads the graph from the XML file, finds the correspondence by
 * its fixed ID, detects the current state, builds a Feedback holding old and new target and
 * weight, applies it with updateMapping, asks for the predicted network, detects again on the same
 * graph and asserts the two circle sets are equal. testDelete sets the target to null and weight
 * to 0; testModify sets another target and weight 1.0.
 */
package ch.epfl.lsir.nisb.test.detector;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.FeedbackPropagation;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import org.testng.Assert;
import org.testng.annotations.Test;

public class TestNetworkPrediction {

    /**
     * Looked up in the graph from xmlFile by both tests, so it must name a correspondence in that
     * dataset.
     */
    private static String mappingID = "2-TO-0<attrib>SRM.PartnerRecord.PartnerInformation.AddressInformation.Address.AddressData.PostalAddress.PostalAddressData.DistrictName";
    
    // new target = null, new weight = 0 to test delete operation
    private static String nullTarget = null;
    private static double nullWeight = 0;
    
    // modify operation
    private static String newTarget = "CRM.PartnerInformation.AddressInformation.Address.AddressData.PostalAddress.PostalAddressData.StreetName";
    private static double newWeight = 1.0;
    
    private static String xmlFile = "test/detector/properties.xml";
    
    /**
     * Runs both tests in sequence without TestNG; each builds its own DataAccess and graph.
     */
    public static void main(String[] args) throws CloneNotSupportedException {        
        testDelete();
        testModify();        
    }
    
    @Test
    public static void testDelete() throws CloneNotSupportedException {
        
        // get micro-mapping
        DataAccess dao = new DataAccess(xmlFile);        
        GeneralGraph graph = dao.getMicroMapping();        
        MappingTarget mapping = GraphUtil.getMappingTargetByID(mappingID, graph);
            
        // get current state
        AttCorresps curState = UtilManager.detector().detectMappings(graph);
            
        // create the feedback - set new target to null, new weight to 0
        FeedbackPropagation fPropagation = new FeedbackPropagation(graph);
        // Source and target schema IDs are both derived from the correspondence's edge label.
        String soourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(mapping.getEdgeLabel());
        String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(mapping.getEdgeLabel());
        // Argument order: correspondence ID, source attribute, name, new target, source schema,
        // target schema, old weight, new weight.
        Feedback f = new Feedback(mapping.getMappingTargetID(), mapping.getSourceAtt(), mapping.getName(),
                nullTarget, soourceSchemaID, targetSchemaID, mapping.getWeight(), nullWeight);
            
        // update the mapping
        MappingTarget updatedMapping = FeedbackPropagation.updateMapping(mapping, f);

        // predict new state
        AttCorresps state1 = fPropagation.getPredictNetwork(updatedMapping, curState);
            
        // detect the actual new state
        AttCorresps state2 = UtilManager.detector().detectMappings(graph);
        
        // Only circles are compared; parallel paths held in the states are not checked.
        boolean actual = compareStateCircles(state1, state2);
        
        Assert.assertEquals(actual, true);
    }
    
    @Test
    public static void testModify() throws CloneNotSupportedException {
        
        // get micro-mapping
        DataAccess dao = new DataAccess(xmlFile);        
        GeneralGraph graph = dao.getMicroMapping();        
        MappingTarget mapping = GraphUtil.getMappingTargetByID(mappingID, graph);
            
        // get current state
        AttCorresps curState = UtilManager.detector().detectMappings(graph);
            
        // create the feedback - set new target and new weight
        FeedbackPropagation fPropagation = new FeedbackPropagation(graph);
        String soourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(mapping.getEdgeLabel());
        String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(mapping.getEdgeLabel());
        // Same as testDelete except that newTarget and newWeight are passed as the new values.
        Feedback f = new Feedback(mapping.getMappingTargetID(), mapping.getSourceAtt(), mapping.getName(),
                newTarget, soourceSchemaID, targetSchemaID, mapping.getWeight(), newWeight);
            
        // update the mapping
        MappingTarget updatedMapping = FeedbackPropagation.updateMapping(mapping, f);

        // predict new state
        AttCorresps state1 = fPropagation.getPredictNetwork(updatedMapping, curState);
            
        // detect the actual new state
        AttCorresps state2 = UtilManager.detector().detectMappings(graph);
        
        boolean actual = compareStateCircles(state1, state2);
        
        Assert.assertEquals(actual, true);
    }
    
    /**
     * Returns whether the circle collections of the two states are equal under
     * AttCorrespCircles.equals.
     */
    public static boolean compareStateCircles(AttCorresps state1, AttCorresps state2) {
        
        AttCorrespCircles circles1 = state1.getCircles();
        AttCorrespCircles circles2 = state2.getCircles();
        
        return circles1.equals(circles2);
        
    }

}
