/*
 * Keeps the parent's rule that every weight is forced to one. Unlike the parent, which returns the
 * parsed map unchanged, its post-processing returns only what filterLeafOnly keeps.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Map;

public class GoldenDataProcessorLeafOnly extends GoldenDataProcessor {

	public GoldenDataProcessorLeafOnly(String name, Parameters param) {
		super(name, param);
	}

	@Override
	protected Map<String, MappingTarget> postProcessing(String edgeLabel, Map<String, MappingTarget> mapping) {
		return filterLeafOnly(edgeLabel, mapping);
	}

}
