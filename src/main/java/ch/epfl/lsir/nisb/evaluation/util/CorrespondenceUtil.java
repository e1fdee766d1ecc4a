/*
 * Abstracts the test of whether a mapping holds a given source attribute.
 */
package ch.epfl.lsir.nisb.evaluation.util;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Map;

public interface CorrespondenceUtil {
	
	public boolean containsSrcAtt(Map<String, MappingTarget> mapping, String srcAtt);
	
}
