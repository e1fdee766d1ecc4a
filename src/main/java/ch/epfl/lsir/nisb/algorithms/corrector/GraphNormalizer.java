/*
 * Reduces each edge's mapping table so that every target attribute is reached from at most one
 * source attribute, keeping the source with the highest weight. Entries are removed in place, so
 * the graph itself is changed.
 */
package ch.epfl.lsir.nisb.algorithms.corrector;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * make the input black-box correspondence graph as fully normalized: one correspondence
 * per external-schema attribute
 *
 */
public class GraphNormalizer {

    public void normalize(GeneralGraph graph) {
        for (Edge edge : graph.getEdges().values()) {
            Map<String, MappingTarget> mapping = edge.getMappings();
            if (mapping == null) continue;
            Map<String, String> targetAndMaxWeightSrc = new HashMap<String, String>();
            // Iterates over a copy of the keys because entries are removed from mapping inside the
            // loop.
            Set<String> srcAtts = new HashSet<String>(mapping.keySet());
            for(String srcAtt : srcAtts) {
                MappingTarget target = mapping.get(srcAtt);
                String trgAtt = target.getName();
                double newWeight = target.getWeight();
                if (targetAndMaxWeightSrc.containsKey(trgAtt)) { 
                    String oldSrc = targetAndMaxWeightSrc.get(trgAtt);
                    double oldWeight = mapping.get(oldSrc).getWeight();
                    // On a tie the source seen first stays. For one target, weights 0.7 then 0.9
                    // remove the 0.7 entry, while 0.7 then 0.7 remove the second one.
                    if (newWeight > oldWeight) {
                        targetAndMaxWeightSrc.put(trgAtt, srcAtt);
                        mapping.remove(oldSrc);
                        continue;
                    } else {
                        mapping.remove(srcAtt);
                    }
                } else {
                    targetAndMaxWeightSrc.put(trgAtt, srcAtt);
                }

            }
        }
    }
}
