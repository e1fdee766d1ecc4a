/*
 * Factory and contract for detectors that group schema paths by source and target node id; the
 * PATHMODE value picks the implementation.
 */
package ch.epfl.lsir.nisb.algorithms.detector.parapath;

import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaParaPath;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.util.List;
import java.util.Map;

public abstract class ParaPathDetector {

	public enum PATHMODE {SHUANG, NONE};
	
	// factory
	public static ParaPathDetector create(final PATHMODE mode)
	{
		switch(mode)
		{
		case SHUANG:
			return new ShuangParallelPathDetector();
		case NONE:
			// NONE yields null, so callers must check the result before calling runDetector.
			return null;
		}
		throw new AssertionError("Exceptional case");
	}
	
	public abstract Map<Integer, Map<Integer, List<SchemaParaPath>>> runDetector(GeneralGraph g);
}
