/*
 * Implements the correspondence test as an exact key lookup, so an attribute matches only a map
 * key equal to it.
 */
package ch.epfl.lsir.nisb.evaluation.util;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Map;

public class ExactStringCorr implements CorrespondenceUtil {

	@Override
	public boolean containsSrcAtt(Map<String, MappingTarget> mapping, String srcAtt) {
		return mapping.containsKey(srcAtt);
	}

}
