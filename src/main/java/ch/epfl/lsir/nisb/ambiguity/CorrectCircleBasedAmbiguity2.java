/*
 * Reports ambiguity counts for a generated mapping graph, with precision measured against a golden
 * graph. runWithPrecision loads both graphs from XML and prints their sizes. It then counts
 * ambiguous correspondences lying on positive circles found by the shared detector, and afterwards
 * across every edge of the graph. A correspondence is ambiguous when countResolve sees two or more
 * candidate targets under fixed thresholds. Each count is printed both per visit and as distinct
 * full IDs.
 */
package ch.epfl.lsir.nisb.ambiguity;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CorrectCircleBasedAmbiguity2 {

    public static void main(String... args){
        CorrectCircleBasedAmbiguity2 app = new CorrectCircleBasedAmbiguity2();
        app.runWithPrecision("test/prolog/properties_LeafOnly.xml",
                "test/prolog/properties_Golden_Group_Leaf.xml");
    }

    public void runWithPrecision(String xml, String goldenXml ){
        DataAccess access = new DataAccess(xml);
        GeneralGraph graph = access.getMicroMapping();

        System.out.println("Directed Gen graph: "+graph.getMappingSize());
        System.out.println("Undirected Gen graph: "+graph.getMappingSizeUndirected());

        DataAccess accessGolden = new DataAccess(goldenXml);
        GeneralGraph goldenGraph = accessGolden.getMicroMapping();

        // Passing false makes each call return its deduplicated count; the results are reported
        // through the printed lines.
        countInAllCircles(graph, goldenGraph, false);

        countAllAmbiguity(graph, false);


    }

    private int countAllAmbiguity(GeneralGraph graph, boolean directed) {
        Set<String> undirectedCorrs = new HashSet<String>();

        int countAll = 0;
        // Every mapping of every edge is visited, adding countResolve's 0 or 1 to the directed
        // total.
        for (Edge edge:graph.getEdges().values()) {
            for (MappingTarget corr : edge.getMappings().values()) {
                int count = countResolve(corr);
                countAll+=count;
                if (count==1){
                    undirectedCorrs.add(corr.getMappingTargetFullID());  // no duplicates, the edge are counted twice.
                }
            }
        }

        // With directed true the raw visit count is returned, otherwise the number of distinct
        // full IDs; one full ID visited twice gives 2 versus 1.
        int res = directed?countAll:undirectedCorrs.size();
        System.out.println("#Ambiguity directed: "+countAll);
        System.out.println("#Ambiguity undirected: "+undirectedCorrs.size());
        return res;
    }

    /**
     * Same circle walk as CorrectCircleBasedAmbiguity.runWithPrecision, but only correct matches
     * are recorded, and undirected precision is printed too.
     */
    private int countInAllCircles(GeneralGraph graph, GeneralGraph goldenGraph, boolean directed) {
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
                if (count==1){
                    undirectedCorrs.add(corr.getMappingTargetFullID());
                    int checkCorrect = GraphUtil.checkCorrectWithGroupBothWay(goldenGraph, corr.getMappingTargetFullID());  //  golden

                    // Only a golden check result of 2 counts as correct; any other result adds
                    // nothing beyond the ambiguous case.
                    if (checkCorrect==2){
                        correctNum++;
                        undirectedCorrects.add(corr.getMappingTargetFullID());
                    }
                }
            }
            countInAllCircle+=countInOneCircle;

        }
        System.out.println(this.getClass() +": case\t"+countInAllCircle+", correct\t"+ correctNum);
        System.out.println(this.getClass() +": undirected case\t"+undirectedCorrs.size()+", undirected correct\t"+ undirectedCorrects.size());
         // Precision is distinct correct over distinct ambiguous; with no ambiguous case this is
         // 0.0 divided by 0.0, which prints NaN.
         System.out.println(this.getClass() +": undirected precision\t"+ ((double)undirectedCorrects.size()/(double)undirectedCorrs.size()));

        // The per-visit total may exceed the distinct count when a correspondence lies on several
        // positive circles.
        return directed?countInAllCircle:undirectedCorrs.size();
    }


    // How many relations need to be resolved in current CalCorresppondence
    private int countResolve(MappingTarget corr) {
        // These thresholds differ from CorrectCircleBasedAmbiguity's, where alpha is 0 and delta
        // 0.2; epsilon again becomes 1000000 as an int.
        double alpha = 0.4;
        double delta = 0.3;
        double epsilon = 1000000;

        Map<String, MappingTarget.MappingInfo> neighbors = corr.getCandidateTargets(alpha, (int)epsilon, delta);

        // Two or five candidates both give 1, while zero or one give 0.
        int count = neighbors.size()>=2 ? 1:0;  //  larger than one, and then set 1.

        return count;
    }
}
