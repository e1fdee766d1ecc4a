/*
 * Keeps the entries whose target weight is at least the threshold and puts a clone of each kept
 * target into a new HashMap. The input map is left unmodified.
 */
package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.HashMap;
import java.util.Map;

public class MappingFilter {

    public static HashMap<String, MappingTarget> filterByThreshold(Map<String, MappingTarget> mapping, double threshold) {
        HashMap<String, MappingTarget> result = new HashMap<>();

        for(Map.Entry<String, MappingTarget> entry : mapping.entrySet()) {
            double confidenceValue = entry.getValue().getWeight();
            if(confidenceValue >= threshold) {
                String source = (String) entry.getKey();
                if (!result.containsKey(source)) {
                    try{
                        // A target whose clone fails has its stack trace printed and is left out,
                        // so the result can hold fewer entries than passed the threshold.
                        result.put(source, (MappingTarget)entry.getValue().clone());
                    } catch(CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }


}
