/*
 * Keys vertices by their data in a LinkedHashMap, so edges are added by data value and insertion
 * order is kept. First and last lookups skip vertices with no outgoing edge, and the index-based
 * methods throw.
 */
package ch.epfl.lsir.nisb.algorithms.detector.circle.atomic;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GraphAsMap<T> implements Graph<T> {
	
	/**
	 * Calling addVertex again with the same data replaces the stored vertex with a fresh one that
	 * has no successors.
	 */
	Map<T, Vertex<T>> vertices = new LinkedHashMap<>();
	
	public void addVertex(final T data) {
		vertices.put(data, new Vertex<T>(data));
	}
	
	public Vertex<T> getVertex(final int index) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the earliest inserted vertex with at least one successor; if no vertex has one, it
	 * throws AssertionError.
	 */
	public Vertex<T> getFirstVertex() {
		for (Vertex<T> vertex: vertices.values()) {
			if (!vertex.getSuccessors().isEmpty()) {
				return vertex;
			}
		}
		throw new AssertionError("This graph does not have any edge");
	}

	public Vertex<T> getLastVertex() {
		// Copies the values into a list and reverses it, so the scan finds the latest inserted
		// vertex with an outgoing edge.
		final List<Vertex<T>> vertices = new LinkedList<>(this.vertices.values());
		Collections.reverse(vertices);
		for (Vertex<T> vertex: vertices) {
			if (!vertex.getSuccessors().isEmpty()) {
				return vertex;
			}
		}
		throw new AssertionError("This graph does not have any edge");
	}

	public void addEdge(final int from, final int to) {
		throw new UnsupportedOperationException();
	}

	public void addUndirectedEdge(int from, int to) {
		throw new UnsupportedOperationException();
	}

	public Collection<Vertex<T>> getVertices() {
		return vertices.values();
	}
	
	public String toString() {
		String s = "";
		for (Vertex<T> v: vertices.values()) {
			s += v.toString();
		}
		return s;
	}

	public Vertex<T> getVertex(T index) {
		return vertices.get(index);
	}

	/**
	 * Both values must already have been added; an unknown from value makes get return null and
	 * the call throws NullPointerException.
	 */
	public void addEdge(T from, T to) {
		vertices.get(from).addSuccessor(vertices.get(to));
	}

	public void addUndirectedEdge(T from, T to) {
		addEdge(from, to);
		addEdge(to, from);
	}

}
