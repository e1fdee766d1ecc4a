/*
 * Contract for collecting mapping circles from a graph, either over the whole graph or narrowed to
 * the circles that involve one given correspondence.
 */
package ch.epfl.lsir.nisb.algorithms.detector;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Collection;

public interface ConstraintDetector {

	Collection<MicroMappingCircle> detect(GeneralGraph graph);
	
	public Collection<MicroMappingCircle> detect(GeneralGraph graph, MappingTarget corr);
}
