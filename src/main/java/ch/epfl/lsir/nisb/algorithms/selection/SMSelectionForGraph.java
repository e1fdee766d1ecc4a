/*
 * Replaces each edge pair's mappings in a graph with their stable-matching selection. A label is
 * kept only if neither it nor its reverse was kept already, so each pair is handled once.
 */
package ch.epfl.lsir.nisb.algorithms.selection;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.util.HashSet;
import java.util.Set;

public class SMSelectionForGraph {
  public static void selectionFilter(GeneralGraph g) {
    Set<String> undirectEdges = new HashSet<String>();
    for (Edge edge : g.getEdges().values()) {
      if (!undirectEdges.contains(edge.getLabel()) && !undirectEdges.contains(edge.getReverseLabel())) {
        undirectEdges.add(edge.getLabel());
      }
    }

    for (String undirectEdge : undirectEdges) {
      Edge forwardEdge = g.getEdge(undirectEdge);
      Edge backwardEdge = g.getEdge(forwardEdge.getReverseLabel());

      // A new instance per pair keeps index lists from carrying over between pairs.
      SMSelection smSel = new SMSelection();
      smSel.selectStableMatch(forwardEdge, backwardEdge);
      forwardEdge.setMapping(smSel.getNewForwardMap());
      backwardEdge.setMapping(smSel.getNewBackwardMap());
    }
  }
}
