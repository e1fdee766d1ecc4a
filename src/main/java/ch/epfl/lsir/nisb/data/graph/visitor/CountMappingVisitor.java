/*
 * Sums getMappingSize over all edges of a general graph and returns the total; nodes add nothing.
 */
package ch.epfl.lsir.nisb.data.graph.visitor;

import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;

public class CountMappingVisitor implements GraphElementVisitor {

	private Integer sum = 0;

	@Override
	public Object visit(Node node, Object aux) {
		//Do nothing
		return null;
	}

	@Override
	public Object visit(Edge edge, Object aux) {
		sum += edge.getMappingSize();
		return null;
	}

	@Override
	public Object visit(DirectedGraph dgraph, Object aux) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Resetting here keeps repeated graph visits independent, while a direct edge visit adds to
	 * the running total without any reset.
	 */
	@Override
	public Object visit(GeneralGraph graph, Object aux) {
		//Delete old results
		sum = 0;
		//Visit all the edges
		for(Edge edge: graph.getEdges().values()) {
			edge.accept(this, aux);
		}
		return sum;
	}
}
