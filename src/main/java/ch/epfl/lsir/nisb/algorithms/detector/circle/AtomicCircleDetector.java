/*
 * Finds cycles of a graph from the back edges of depth-first searches. The graph is copied into an
 * undirected adjacency structure keyed by node id. Each vertex not yet visited roots a new search,
 * and climbing parent links from each back edge gives a node path. Each path is then checked in
 * both orientations against the directed edges of the original graph. Every orientation whose
 * edges all exist becomes a SchemaCircle.
 */
package ch.epfl.lsir.nisb.algorithms.detector.circle;

import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.algorithms.detector.circle.atomic.DFSAlgo;
import ch.epfl.lsir.nisb.algorithms.detector.circle.atomic.EdgeAdj;
import ch.epfl.lsir.nisb.algorithms.detector.circle.atomic.Graph;
import ch.epfl.lsir.nisb.algorithms.detector.circle.atomic.GraphAsMap;
import ch.epfl.lsir.nisb.algorithms.detector.circle.atomic.Vertex;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Detecting the atomic circle is simply detecting all the back edges; every
 * back edge will create a cycle (atomic)
 *
 */
public class AtomicCircleDetector extends CircleDetector {

	public Collection<SchemaCircle> runDetector(GeneralGraph graph) {
		// A graph without edges has no cycles, so an empty list is returned at once.
		if (graph.getEdgeCount() == 0) {
			return new ArrayList<>();
		}

		Map<Integer, SchemaCircle> indexing = new HashMap<>();
		Collection<SchemaCircle> circles = new HashSet<>();

		Graph<Integer> graphAdj = convert(graph);

		assert (!graphAdj.getVertices().isEmpty());
		// Each vertex that no earlier walk reached roots a walk of its own, so the back edges of
		// every connected component are collected.
		List<EdgeAdj<Integer>> backEdges = new ArrayList<>();
		for (Vertex<Integer> root : graphAdj.getVertices()) {
			if (!root.isVisited()) {
				DFSAlgo<Integer> dfsAlgo = new DFSAlgo<Integer>();
				dfsAlgo.visit(root);
				backEdges.addAll(dfsAlgo.getBackEdges());
			}
		}

		// Detect circles from all the back edges
		List<Node> path;
		SchemaCircle circle;
		SchemaCircle reversedCircle;
		for (EdgeAdj<Integer> backEdge : backEdges) {
			path = buildCircle(backEdge, graph);
			// The id is one more than the number of circles stored so far. createSchemaCircle
			// returns null when a directed edge of the path is missing; for example, path [5, 4,
			// 2] needs 5-TO-4, 4-TO-2 and 2-TO-5.
			circle = createSchemaCircle(circles.size() + 1, path, graph);
			if (circle != null) {
				assert (!circles.contains(circle))
						: "The atomic circle should not be detected twice";
				circles.add(circle);
				indexing.put(circle.hashCode(), circle);
			}

			// The search followed undirected links, so the cycle may exist only in the opposite
			// direction. Reversing [5, 4, 2] to [2, 4, 5] checks 2-TO-4, 4-TO-5 and 5-TO-2
			// instead.
			Collections.reverse(path);
			reversedCircle = createSchemaCircle(circles.size() + 1, path,
					graph);
			if (reversedCircle != null) {
				// The hash index is read only here: it prints both circles when the reversed one
				// hashes like a circle already stored.
				if (indexing.containsKey(reversedCircle.hashCode())) {
					SchemaCircle previousCircle = indexing
							.get(reversedCircle.hashCode());
					System.err
							.println("Previous circle: " + previousCircle
									.getLabel() + "\t"
									+ previousCircle.hashCode());
					System.err
							.println("New circle: " + reversedCircle.getLabel()
									+ "\t" + reversedCircle.hashCode());
				}
				assert (!circles.contains(reversedCircle))
						: "The atomic circle should not be detected twice";
				circles.add(reversedCircle);
				indexing.put(reversedCircle.hashCode(), reversedCircle);
			}
		}
		System.out.println("#Circles: " + circles.size());
		return circles;
	}

	/**
	 * Climbs parent links from the back edge's from vertex until it reaches its to vertex, so the
	 * loop relies on to being an ancestor of from. For back edge 5→2 with parents 5→4→2 the path
	 * is [5, 4, 2]. The closing edge back to 5 is added by createSchemaCircle.
	 */
	private List<Node> buildCircle(EdgeAdj<Integer> backEdge, GeneralGraph g) {
		List<Node> path = new ArrayList<>();
		String s = "";
		Vertex<Integer> end = backEdge.getFrom();
		Vertex<Integer> start = backEdge.getTo();
		s += end.getData();
		path.add(g.getNodes().get(end.getData()));
		end = end.getParent();
		while (end != start) {
			s += "-" + end.getData();
			path.add(g.getNodes().get(end.getData()));
			end = end.getParent();
		}
		s += "-" + start.getData() + "-" + backEdge.getFrom().getData();
		path.add(g.getNodes().get(start.getData()));
		return path;
	}

	/**
	 * Each graph edge becomes an undirected link, so edge direction is dropped here and checked
	 * again only when circles are built.
	 */
	private Graph<Integer> convert(GeneralGraph graph) {
		Graph<Integer> graphAdj = new GraphAsMap<>();
		for (Map.Entry<Integer, Node> entry : graph.getNodes().entrySet()) {
			graphAdj.addVertex(entry.getKey());
		}
		for (Edge edge : graph.getEdges().values()) {
			graphAdj.addUndirectedEdge(Integer.valueOf(edge.getSource()),
					Integer.valueOf(edge.getTarget()));

		}
		return graphAdj;
	}

}
