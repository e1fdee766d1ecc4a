/*
 * Declares a static modifyConfidence(GeneralGraph) entry point whose body leaves the graph
 * unchanged.
 */
package ch.epfl.lsir.nisb.algorithms.corrector;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

public class AttCorrespReasoning {
    public static void modifyConfidence(GeneralGraph graph) { 
      
    }

}
