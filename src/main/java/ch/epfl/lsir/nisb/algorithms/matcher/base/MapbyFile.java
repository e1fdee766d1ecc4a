/*
 * Processor whose mapping for one edge is parsed from a block of text instead of being computed.
 */
package ch.epfl.lsir.nisb.algorithms.matcher.base;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Map;

public interface MapbyFile extends ProcessorInterface{

	Map<String, MappingTarget> mapping(String edgeLabel, String mappingString);


}
