/*
 * Processes files the same way as FilterDataProcessor, but replaces the post-processing step so
 * that only what filterLeafOnly keeps for the edge label is returned.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Map;

public class FilterDataProcessorLeafOnly extends FilterDataProcessor {

	public FilterDataProcessorLeafOnly(String name, Parameters param) {
		super(name, param);
	}
	
	@Override
	protected Map<String, MappingTarget> postProcessing(String edgeLabel, Map<String,MappingTarget> mapping){
		return filterLeafOnly(edgeLabel, mapping);
	}

}
