/*
 * Counterpart of ConstraintSatisfactionDetector that keeps the negative circles from the detector
 * supplied by UtilManager, over the whole graph or narrowed to the given correspondence, and drops
 * the positive side of each result.
 */
package ch.epfl.lsir.nisb.algorithms.detector;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.Collection;

public class ConstraintViolationDetector implements ConstraintDetector{

	@Override
	public Collection<MicroMappingCircle> detect(GeneralGraph graph) {
		return UtilManager.detector().detectCircles(graph).getNegCircles();
	}

	@Override
	public Collection<MicroMappingCircle> detect(GeneralGraph graph,
			MappingTarget corr) {
		return UtilManager.detector().detectCircles(graph, corr).getNegCircles();
	}

}
