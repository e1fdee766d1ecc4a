/*
 * Runs a stable-marriage selection over each pair of opposite edges in one graph. It first keeps
 * one label per forward/reverse pair, then builds a fresh StableMarriageWrapper for each pair and
 * hands it both edges.
 */
package ch.epfl.lsir.nisb.algorithms.stablemarriage.extend;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.util.HashSet;
import java.util.Set;

public class SMSelectionWrapperForGraph {

    public static void selectionFilter(GeneralGraph g){  // works on single graph and GeneralGraph should contain all the mappings

        // 1. set<mappingsIDs>
        Set<String> undirectEdges = new HashSet<String>();

        for(Edge edge: g.getEdges().values()){
            // A label is skipped when it or its reverse label is already in the set, so each pair
            // has one representative and is selected once.
            if(           !undirectEdges.contains(edge.getLabel()) && !undirectEdges.contains(edge.getReverseLabel())                                        ){
                             undirectEdges.add(edge.getLabel());
            }
        }

        // 2. perform StableMarriage-based selection for Couple Mappings
        for(String undirectEdge: undirectEdges){
            Edge forwardEdge = g.getEdge(undirectEdge);
            // The partner edge is looked up through the reverse label, so the graph is expected to
            // hold both directions of every mapping.
            Edge backwardEdge = g.getEdge(forwardEdge.getReverseLabel());
            StableMarriageWrapper smSel = new StableMarriageWrapper();
            smSel.runSelection(forwardEdge , backwardEdge);
        }
    }

}
