/*
 * Builds cycles from a cycle basis of the graph taken as undirected. Nodes get integer indexes in
 * map iteration order, kept both ways in traceNodes. The graph becomes a symmetric matrix holding
 * 1 for adjacent pairs and -1 otherwise. GraphBasis returns each basis cycle as a string of index
 * pairs, which is ordered into a node path and checked in both directions against the directed
 * edges. So the matrix conversion must fill traceNodes before any path is built.
 */
package ch.epfl.lsir.nisb.algorithms.detector.circle;

import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.algorithms.detector.circle.basis.GraphBasis;
import ch.epfl.lsir.nisb.data.generic.PairOneType;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Basis circles can be detected in undirected graphs. Every set of the basis
 * circles can create all the other circles.
 *
 */
public class BasisCircleDetector extends CircleDetector {

	/**
	 * Index-to-node map, filled by convertToAdjacentMatrix(GeneralGraph) and read when basis
	 * cycles are mapped back to nodes.
	 */
	private BidiMap traceNodes;

	@Override
	public Collection<SchemaCircle> runDetector(GeneralGraph graph) {
		int[][] mat = convertToAdjacentMatrix(graph);
		GraphBasis basisGraph = new GraphBasis(mat);
		String[] basisCycles = basisGraph.getCycleBasisKey(false);
		Collection<SchemaCircle> circles = new HashSet<>();
		// Build circles from the basis cycles, in both orientations
		List<Node> path;
		SchemaCircle circle;
		for (String basisCycle : basisCycles) {
			path = buildCircle(basisCycle);
			circle = createSchemaCircle(circles.size() + 1, path, graph);
			if (circle != null) {
				assert (!circles.contains(circle))
						: "The basis circle (undirected) should not be detected twice";
				circles.add(circle);
			}

			// Only orientations whose every directed edge exists give a circle, so the reversed
			// path tests the other direction.
			Collections.reverse(path);
			circle = createSchemaCircle(circles.size() + 1, path, graph);
			if (circle != null) {
				assert (!circles.contains(circle))
						: "The basis circle (undirected) should not be detected twice";
				circles.add(circle);
			}
		}

		return circles;
	}

	private int[][] convertToAdjacentMatrix(GeneralGraph graph) {
		int dimension = graph.getNodeCount();
		int[][] mat = new int[dimension][dimension];
		// Initialization
		for (int i = 0; i < dimension; i++) {
			for (int j = 0; j < dimension; j++) {
				mat[i][j] = -1;
			}
		}

		int i, j;
		traceNodes = indexingNode(graph);
		for (Node node : graph.getNodes().values()) {
			i = getIndexOfNode(node);
			// Both mat[i][j] and mat[j][i] are set, so edge direction is lost and the matrix stays
			// symmetric.
			for (Node adjacent : graph.getNeighBours(node)) {
				j = getIndexOfNode(adjacent);
				mat[i][j] = 1;
				mat[j][i] = 1;
			}
		}

		return mat;
	}

	private BidiMap indexingNode(GeneralGraph graph) {
		BidiMap res = new DualHashBidiMap();
		for (Node node : graph.getNodes().values()) {
			// Using the current size as the key numbers the nodes 0, 1, 2, ... in iteration order,
			// matching the matrix rows.
			res.put(res.size(), node);
		}
		return res;
	}

	/**
	 * Orders the unordered pairs of a basis cycle into a vertex sequence. Starting from the first
	 * pair's left index, it repeatedly follows and removes a pair that touches the current vertex.
	 * For "0,1|2,0|1,2" the walk goes 0→1, then 1→2, then 2→0, and stops back at the start, giving
	 * [0, 1, 2].
	 */
	private List<Node> buildCircle(String cycleBasis) {
		List<Node> path = new ArrayList<>();
		List<PairOneType<Integer>> edges = convertToAdjacentMatrix(cycleBasis);
		assert (edges.size() >= 2) : "Circle length: " + edges.size();
		List<Integer> indexPath = new ArrayList<>();
		Integer init = edges.get(0).getLeft();
		Integer next = init;
		do {
			Integer previous = next;
			indexPath.add(previous);
			int i = -1;
			for (i = 0; i < edges.size(); i++) {
				PairOneType<Integer> edge = edges.get(i);
				if (edge.contains(previous)) {
					next = edge.getOther(previous);
					break;
				}
			}
			assert (i >= 0);
			edges.remove(i);
		} while (!next.equals(init));

		for (Integer index : indexPath) {
			path.add(getNodeByIndex(index));
		}

		return path;
	}

	private Integer getIndexOfNode(Node node) {
		if (!traceNodes.containsValue(node)) {
			throw new AssertionError("Something wrong with the conversion");
		}

		return (Integer) traceNodes.getKey(node);
	}

	private Node getNodeByIndex(Integer index) {
		if (!traceNodes.containsKey(index)) {
			throw new AssertionError("Something wrong with the conversion");
		}

		return (Node) traceNodes.get(index);
	}

	/**
	 * Splits the cycle string on | into pairs and each pair on a comma, trims both indexes and
	 * keeps the pairs in string order.
	 */
	private List<PairOneType<Integer>> convertToAdjacentMatrix(
			String cycleBasis) {
		List<PairOneType<Integer>> res = new ArrayList<>();
		String[] pairs = cycleBasis.split("\\|");
		assert (pairs.length >= 2) : "Circle length: " + pairs.length;
		for (String pair : pairs) {
			String[] nodes = pair.split(",");
			assert (nodes.length == 2)
					: "Edge with #nodes " + nodes.length;
			Integer left = Integer.valueOf(nodes[0].trim());
			Integer right = Integer.valueOf(nodes[1].trim());

			res.add(new PairOneType<Integer>(left, right));
		}
		return res;
	}

}
