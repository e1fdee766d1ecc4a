/*
 * Undirected graph of MyNode stored as adjacency sets, with iterative depth-first search to split
 * it into connected components.
 */
package ch.epfl.lsir.nisb.test.gui.neuro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

class MyGraph {

	/**
	 * Each edge is stored in both directions, so every neighbour is also a key.
	 */
	Map<MyNode, Set<MyNode>> adjList = new HashMap<MyNode, Set<MyNode>>();
	
	public MyGraph() {
	}
	
	public void addNode(MyNode node) {
		if (!adjList.containsKey(node)) {
			adjList.put(node, new HashSet<MyNode>());
		}
	}
	
	public Set<MyNode> getChildren(MyNode node) {
		return adjList.get(node);
	}
	
	public void addEdge(MyNode node1, MyNode node2) {
		addNode(node1);
		addNode(node2);
		adjList.get(node1).add(node2);
		adjList.get(node2).add(node1);
	}
	
	/**
	 * The visited set is shared across all start nodes, so each node ends up in exactly one
	 * component. A start node that is already visited yields an empty set, which is dropped.
	 */
	public List<Set<MyNode>> getConnectedComponents() {
		List<Set<MyNode>> res = new ArrayList<Set<MyNode>>();
		Set<MyNode> visited = new HashSet<MyNode>();
		for (MyNode node: adjList.keySet()) {
			Set<MyNode> component = new HashSet<MyNode>();
			Stack<MyNode> dfs = new Stack<MyNode>();
			dfs.push(node);
			while (!dfs.isEmpty()) {
				MyNode current = dfs.pop();
				if (!visited.contains(current)) {
					visited.add(current);
					component.add(current);
					//include all neighbors
					dfs.addAll(getChildren(current));
				}
			}
			if (!component.isEmpty()) {
				res.add(component);
			}
		}
		return res;
	}
	
}
