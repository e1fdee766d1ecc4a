/*
 * Counts, across every edge passed to addSupport, how often each correspondence occurs; a
 * correspondence is a mapping key joined by "-TO-" to its target's name. getReverseSupport turns
 * these counts into a histogram mapping each support value to the number of correspondences with
 * it, and toString lists every count.
 */
package ch.epfl.lsir.nisb.evaluation.statistics;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.HashMap;
import java.util.Map;

public class MappingStatistics {
    private Map<String, Integer> _corrs = new HashMap<String, Integer>();

    public MappingStatistics() {

    }

    public void addSupport(Edge edge) {
        for (Map.Entry<String, MappingTarget> entry : edge.getMappings().entrySet()) {
            // The mappings form a map with String keys, so one edge adds at most one count per
            // key, and a support equals the number of edges carrying that correspondence.
            String correspondenceName = entry.getKey() + "-TO-" + entry.getValue().getName();
            updateSupportMap(correspondenceName);
        }
    }

    private void updateSupportMap(String correspondenceName) {
        if (_corrs.containsKey(correspondenceName)) {
            Integer support = _corrs.get(correspondenceName);
            // Incrementing rebinds the local to a new Integer, so the put below is what stores the
            // new count.
            support++;
            _corrs.put(correspondenceName, support);
        } else {
            _corrs.put(correspondenceName, 1);
        }
    }

    public Map<Integer, Integer> getReverseSupport() {
        // Example: A-TO-x and B-TO-y seen 3 times each and C-TO-z seen once give {3=2, 1=1}.
        Map<Integer, Integer> reverseCount = new HashMap<Integer, Integer>();
        for (Integer support : _corrs.values()) {
            if (reverseCount.containsKey(support)) {
                Integer count = reverseCount.get(support);
                count++;
                reverseCount.put(support, count);
            } else {
                reverseCount.put(support, 1);
            }
        }
        return reverseCount;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> entry : _corrs.entrySet()) {
            sb.append(entry.getKey() + ": " + entry.getValue());
            sb.append("\n");
        }

        return sb.toString();
    }
}
