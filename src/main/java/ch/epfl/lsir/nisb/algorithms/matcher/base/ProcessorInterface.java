package ch.epfl.lsir.nisb.algorithms.matcher.base;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

/**
 * Common contract for every processor: each must produce a graph.
 */
public interface ProcessorInterface {

	GeneralGraph getGraph();
}
