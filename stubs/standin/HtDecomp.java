// Small stand-in written for this project for htdecomp (a heuristic hypertree decomposer writing
// GML); not the original program.
package standin;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Computes a generalized hypertree decomposition of a hypergraph. Usage:
 * <code>HtDecomp hyperGraphFile</code>. A tree decomposition of the primal graph is built by
 * eliminating vertices in min-degree order; bags contained in a neighbouring bag are merged into it;
 * each bag then gets a greedy cover by hyperedges. Every hyperedge lies in some bag, the bags holding
 * a vertex form a subtree, and every bag is covered by its hyperedges. Prints GML: one node per
 * bag labelled <code>"{hyperedges} {vertices}"</code>, the root with id 1, edges from parent to
 * child.
 */
public class HtDecomp {

	public static void main(String[] args) throws IOException {
		Hypergraph hypergraph = new Hypergraph(args[0]);
		int n = hypergraph.vertexCount();

		// primal graph
		List<Set<Integer>> neighbours = new ArrayList<Set<Integer>>();
		for (int v = 0; v < n; v++) {
			neighbours.add(new TreeSet<Integer>());
		}
		for (int[] edge : hypergraph.edges) {
			for (int u : edge) {
				for (int w : edge) {
					if (u != w) {
						neighbours.get(u).add(w);
					}
				}
			}
		}

		// elimination: the bag of v is v with its neighbours left at that point, and its parent is
		// the bag of the first of those neighbours to be eliminated later
		List<Set<Integer>> bags = new ArrayList<Set<Integer>>();
		int[] position = new int[n];
		int[] order = new int[n];
		boolean[] eliminated = new boolean[n];
		for (int step = 0; step < n; step++) {
			int v = -1;
			for (int u = 0; u < n; u++) {
				if (!eliminated[u] && (v < 0 || neighbours.get(u).size() < neighbours.get(v).size())) {
					v = u;
				}
			}
			Set<Integer> bag = new TreeSet<Integer>(neighbours.get(v));
			bag.add(v);
			bags.add(bag);
			order[step] = v;
			position[v] = step;
			eliminated[v] = true;
			for (int u : neighbours.get(v)) {
				neighbours.get(u).remove(v);
				neighbours.get(u).addAll(neighbours.get(v));
				neighbours.get(u).remove(u);
			}
		}
		List<Set<Integer>> tree = new ArrayList<Set<Integer>>();
		for (int b = 0; b < n; b++) {
			tree.add(new TreeSet<Integer>());
		}
		int root = -1;
		for (int b = 0; b < n; b++) {
			int parent = -1;
			for (int u : bags.get(b)) {
				if (position[u] > b && (parent < 0 || position[u] < parent)) {
					parent = position[u];
				}
			}
			if (parent >= 0) {
				tree.get(b).add(parent);
				tree.get(parent).add(b);
			} else if (root < 0) {
				root = b;
			} else {
				// another connected component: hang it below the root, they share no vertex
				tree.get(b).add(root);
				tree.get(root).add(b);
			}
		}

		// merge a bag into a neighbour that contains it
		boolean[] removed = new boolean[n];
		boolean merged = true;
		while (merged) {
			merged = false;
			for (int b = 0; b < n; b++) {
				if (removed[b]) {
					continue;
				}
				for (int c : tree.get(b)) {
					if (bags.get(c).containsAll(bags.get(b))) {
						for (int d : tree.get(b)) {
							tree.get(d).remove(b);
							if (d != c) {
								tree.get(d).add(c);
								tree.get(c).add(d);
							}
						}
						tree.get(b).clear();
						removed[b] = true;
						if (root == b) {
							root = c;
						}
						merged = true;
						break;
					}
				}
			}
		}

		// number the bags breadth first from the root, which gets id 1
		StringBuilder nodes = new StringBuilder();
		StringBuilder edges = new StringBuilder();
		int[] id = new int[n];
		if (root < 0) {
			nodes.append(node(1, "{} {}"));
		} else {
			Deque<Integer> queue = new ArrayDeque<Integer>();
			queue.add(root);
			id[root] = 1;
			int nextId = 2;
			while (!queue.isEmpty()) {
				int b = queue.poll();
				nodes.append(node(id[b], label(hypergraph, bags.get(b))));
				for (int c : tree.get(b)) {
					if (id[c] == 0) {
						id[c] = nextId++;
						queue.add(c);
						edges.append("  edge [\n    source " + id[b] + "\n    target " + id[c] + "\n    label \""
								+ id[b] + "-TO-" + id[c] + "\"\n  ]\n");
					}
				}
			}
		}
		System.out.print("graph [\n  directed 1\n  id 1\n" + nodes + edges + "]\n");
	}

	private static String node(int id, String label) {
		return "  node [\n    id " + id + "\n    label \"" + label + "\"\n  ]\n";
	}

	/**
	 * The hyperedges of a greedy cover of the bag (each time the one covering most of what is left),
	 * then the vertices of the bag.
	 */
	private static String label(Hypergraph hypergraph, Set<Integer> bag) {
		Set<Integer> uncovered = new TreeSet<Integer>(bag);
		List<String> cover = new ArrayList<String>();
		while (!uncovered.isEmpty()) {
			int best = -1;
			int bestCount = 0;
			for (int e = 0; e < hypergraph.edges.size(); e++) {
				int count = 0;
				for (int v : hypergraph.edges.get(e)) {
					if (uncovered.contains(v)) {
						count++;
					}
				}
				if (count > bestCount) {
					best = e;
					bestCount = count;
				}
			}
			cover.add(hypergraph.edgeNames.get(best));
			for (int v : hypergraph.edges.get(best)) {
				uncovered.remove(v);
			}
		}
		List<String> vertices = new ArrayList<String>();
		for (int v : bag) {
			vertices.add(hypergraph.vertexNames.get(v));
		}
		return "{" + String.join(",", cover) + "} {" + String.join(",", vertices) + "}";
	}
}
