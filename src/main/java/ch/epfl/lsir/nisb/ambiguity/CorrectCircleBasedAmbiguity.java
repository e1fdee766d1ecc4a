/*
 * Measures how many correspondences on detected circles are ambiguous. A mapping graph is loaded
 * from XML and passed to the shared detector. Each mapping target on a circle counts as ambiguous
 * when countResolve finds at least two candidate targets. runWithPrecision walks the positive
 * circles and checks each ambiguous correspondence against a golden graph loaded from a second
 * file. run walks the negative circles and prints only the total.
 */
package ch.epfl.lsir.nisb.ambiguity;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CorrectCircleBasedAmbiguity {

    public static void main(String... args){
        CorrectCircleBasedAmbiguity app = new CorrectCircleBasedAmbiguity();
        app.runWithPrecision("dataset/businesspartner/xml/properties_COMA_File_Group_Leaf.xml",
                "dataset/businesspartner/xml/properties_Golden_Group_Leaf.xml");
    }

    /**
     * Totals grow on every visit, so a correspondence on several circles adds once per circle to
     * the case count and to correctNum. The two sets keep each full ID only once.
     */
    public void runWithPrecision(String xml, String goldenXml ){
        DataAccess access = new DataAccess(xml);
        GeneralGraph graph = access.getMicroMapping();

        System.out.println("Directed Gen graph: "+graph.getMappingSize());
        System.out.println("Undirected Gen graph: "+graph.getMappingSizeUndirected());

        DataAccess accessGolden = new DataAccess(goldenXml);
        GeneralGraph goldenGraph = accessGolden.getMicroMapping();

        // The detector comes from UtilManager, and its circles split into positive and negative
        // lists.
        AttCorresps detected  = UtilManager.detector().detectMappings(graph);
        Set<String> undirectedCorrs = new HashSet<String>();
        Set<String> undirectedCorrects = new HashSet<String>();
        int countInAllCircle = 0;
        int correctNum = 0;
        for (MicroMappingCircle correctCircle : detected.getCircles().getPosCircles()) {

            int countInOneCircle = 0;
            for (String mappingTargetID : correctCircle.getAttSeq()) {
                MappingTarget corr = GraphUtil.getMappingTargetByID(mappingTargetID,graph);
                int count = countResolve(corr);
                countInOneCircle+=count;
                // Only ambiguous correspondences are looked up in the golden graph.
                if (count==1){
                    undirectedCorrs.add(corr.getMappingTargetFullID());
                    int checkCorrect = GraphUtil.checkCorrectWithGroupBothWay(goldenGraph,  corr.getMappingTargetFullID());  //  golden
                    // A check result of 2 counts as correct. A result of 0 is printed as missing
                    // from the golden graph, and any other value as a different target.
                    if (checkCorrect==2){
                        correctNum++;
                        undirectedCorrects.add(corr.getMappingTargetFullID());

                    }else
                    if ( checkCorrect==0 ){
                        System.out.println("Not exist: "+corr.toString());
                    }else{
                        System.out.println("Different target: \n"+corr.toString());
                    }
                }
            }
            countInAllCircle+=countInOneCircle;

        }
        // The first line gives per-visit totals; the second gives distinct full IDs.
        System.out.println(this.getClass() +": case\t"+countInAllCircle+", correct\t"+ correctNum);
        System.out.println(this.getClass() +": undirected case\t"+undirectedCorrs.size()+", undirected correct\t"+ undirectedCorrects.size());
    }

    /**
     * Same counting as runWithPrecision, but over the negative circles, with no golden comparison
     * and no deduplication.
     */
    public void run(String xml){
         DataAccess access = new DataAccess(xml);
        GeneralGraph graph = access.getMicroMapping();

        AttCorresps detected  = UtilManager.detector().detectMappings(graph);
        int countInAllCircle = 0;
        for (MicroMappingCircle correctCircle : detected.getCircles().getNegCircles()) {
            int countInOneCircle = 0;
            for (String mappingTargetID : correctCircle.getAttSeq()) {
                MappingTarget corr = GraphUtil.getMappingTargetByID(mappingTargetID,graph);
                int count = countResolve(corr);
                countInOneCircle+=count;
            }
            countInAllCircle+=countInOneCircle;
        }
        System.out.println(this.getClass() +": "+countInAllCircle);
    }

    // How many relations need to be resolved in current caleCorresppondence
    private int countResolve(MappingTarget corr) {
        // Fixed thresholds passed to getCandidateTargets; epsilon is cast to int there, giving
        // 1000000.
        double alpha = 0;
        double delta = 0.2;
        double epsilon = 1000000;

        Map<String, MappingTarget.MappingInfo> neighbors = corr.getCandidateTargets(alpha, (int)epsilon, delta);

        // Yields 1 whenever two or more candidates come back, else 0, so three candidates still
        // add only 1.
        int count = neighbors.size()>=2 ? 1:0;

        return count;
    }
}
