package ch.epfl.lsir.nisb.algorithms.detector.circle;

import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;

import java.util.Collection;
import java.util.List;

/**
 * Three different approaches:
 * <ul>
 * <li><b>FULL circle</b>: all the possible circles in the directed graph (no
 * repetition).</li>
 * <li><b>ATOMIC circle</b>: all the possible circles in the directed graph
 * (including repetition, dependent).</li>
 * <li><b>BASIS circle</b>: all the basic circles in the undirected graph.</li>
 * </ul>
 *
 */
public abstract class CircleDetector {

	public enum CIRCLE_MODE {
		FULL, ATOMIC, BASIS }

	/**
	 * Detect the circles of the graph.
	 */
	public abstract Collection<SchemaCircle> runDetector(GeneralGraph graph);

	/**
	 * Maps each mode to its detector; a fresh instance is returned on every call.
	 */
	public static CircleDetector create(CIRCLE_MODE mode) {
		switch (mode) {
			case FULL :
				return new ShuangCircleDetector();
			case ATOMIC :
				return new AtomicCircleDetector();
			case BASIS :
				return new BasisCircleDetector();
			default :
				break;
		}
		
		// Reached only if a new enum constant is added without a case here.
		throw new AssertionError("Exceptional case");
	}
	
	/**
	 * Create a circle from the path. The directions of the edges are taken from
	 * the graph. Note: the orientation of the circle is kept. Returns null if
	 * an edge of the path is missing in the graph.
	 */
	protected SchemaCircle createSchemaCircle(int circleID, List<Node> path,
			GeneralGraph graph) {
		// The path lists each node once; the closing edge from the last node back to the first is
		// added inside the loop.
		assert (path.size() >= 2);
		SchemaCircle circle = new SchemaCircle(circleID);
		for (int i = 0; i < path.size(); i++) {
			circle.addNode(path.get(i));
			String label = "";
			if (i == path.size() - 1) {
				label = path.get(i).getId() + "-TO-" + path.get(0).getId();
			} else {
				label = path.get(i).getId() + "-TO-" + path.get(i + 1).getId();
			}
			// Labels have the form "source-TO-target"; a path whose hop goes against the graph's
			// direction yields null, which callers use to drop that orientation.
			if (!graph.hasEdge(label)) {
				return null;
			}
			circle.addEdge(graph.getEdge(label));
		}
		return circle;
	}
}
