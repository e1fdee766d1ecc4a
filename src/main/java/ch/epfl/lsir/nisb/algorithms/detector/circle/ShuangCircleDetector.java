/*
 * Enumerates the directed simple cycles of a graph by exhaustive path search. A clone of the graph
 * is pruned repeatedly of nodes lacking parents or sons, since no directed cycle can pass through
 * them, until a pass removes nothing. A depth-first search from every remaining node then extends
 * simple paths along son links. It records a circle each time a son equals the path's first node.
 * The graph, node map, length bound and result set are fields, so runDetector resets them before
 * each run.
 */
package ch.epfl.lsir.nisb.algorithms.detector.circle;

import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ShuangCircleDetector extends CircleDetector {

	GeneralGraph graph = null;
	boolean prepro = true;
	Map<Integer, Node> nodes = new HashMap<Integer, Node>();
	int maxLength = 0;
	Set<SchemaCircle> circles = new HashSet<SchemaCircle>();

	public void reset() {
		graph = null;
		prepro = true;
		circles.clear();
		nodes.clear();
		maxLength = 0;
	}

	public Collection<SchemaCircle> runDetector(final GeneralGraph g) {
		this.reset();
		this.graph = (GeneralGraph) g.clone();
		// Each pass may leave new nodes without parents or sons, so pruning repeats until a pass
		// sets prepro to false.
		while (prepro) {
			graph = preprocess();
		}
		nodes = graph.getNodes();

		if (nodes.size() > 1) {
			maxLength = nodes.size();
			Node node;
			for (Iterator<Node> nodeIterat = nodes.values().iterator(); nodeIterat
					.hasNext();) {
				node = nodeIterat.next();
				detectCircles(node, new ArrayList<Node>());
			}
		}

		System.out.println("#Circles: " + circles.size());
		return circles;
	}

	private GeneralGraph preprocess() {
		Map<Integer, Node> nodes = graph.getNodes();
		ArrayList<Node> removedNodes = new ArrayList<Node>();
		Node node;
		// Remove the nodes without parents or without sons
		for (Iterator<Node> nodeIterat = nodes.values().iterator(); nodeIterat
				.hasNext();) {
			node = nodeIterat.next();
			if (node.getParents().size() != 0
					&& node.getSons().size() != 0) {
				continue;
			}
			removedNodes.add(node);
			nodeIterat.remove();
		}
		if (removedNodes.size() == 0) {
			prepro = false;
			return graph;
		}
		// Links to removed nodes are dropped from the remaining ones, so the next pass sees the
		// updated parent and son counts.
		for (Iterator<Node> nodeIterat = nodes
				.values().iterator(); nodeIterat.hasNext();) {
			node = nodeIterat.next();
			for (Node removedNode : removedNodes) {
				int id = removedNode.getId();
				if (node.hasParent(id)) {
					node.removeParent(id);
				}
				if (node.hasSon(id)) {
					node.removeSon(id);
				}
			}
		}
		graph.setNodes(nodes);
		return graph;
	}

	private void detectCircles(Node node, ArrayList<Node> path) {
		path.add(node);
		ArrayList<Integer> sons = node.getSons();
		for (int id : sons) {
			Node son = nodes.get(id);
			if (path.contains(son)) {
				if (son.equals(path.get(0))) {
					addCircles(id, path);
				}
				continue;
			}

			if (path.size() < maxLength) {
				// Each branch gets its own copy of the path, so sibling branches never see its
				// nodes. The node count bounds the path length.
				detectCircles(son, (ArrayList) path.clone());
			}
		}
	}

	private void addCircles(int id, ArrayList<Node> path) {
		SchemaCircle circle = new SchemaCircle(circles.size() + 1);
		for (int i = 0; i < path.size(); i++) {
			circle.addNode(path.get(i));
			String label = "";
			if (i == path.size() - 1) {
				// The closing edge runs from the last node to id, the son that equals the first
				// node.
				label = path.get(i).getId() + "-TO-" + id;
			} else {
				label = path.get(i).getId() + "-TO-" + path.get(i + 1).getId();
			}
			assert (graph.hasEdge(label));
			circle.addEdge(graph.getEdge(label));
		}
		// A cycle is reached once from each of its nodes, so the contains check keeps a single one
		// of the circles that compare equal.
		if (!circles.contains(circle)) {
			circles.add(circle);
		}

	}
}
