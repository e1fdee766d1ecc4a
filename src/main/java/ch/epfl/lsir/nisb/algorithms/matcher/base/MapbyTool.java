/*
 * Processor that computes an edge's attribute mapping from the source and target schema data.
 */
package ch.epfl.lsir.nisb.algorithms.matcher.base;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Map;

public interface MapbyTool extends ProcessorInterface {

    /**
     * import schema mapping
     */
    Map<String, MappingTarget> mapping(String edgeLabel, String sourceData, String targetData);

}
