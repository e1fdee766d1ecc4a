/*
 * Keeps vertices in a list in insertion order, so integer indices address them. Edges are added by
 * index, lookup by data scans the list, and the data-keyed edge methods throw.
 */
package ch.epfl.lsir.nisb.algorithms.detector.circle.atomic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GraphAsList<T> implements Graph<T> {
	
	List<Vertex<T>> vertices = new ArrayList<>();
	
	public void addVertex(final T data) {
		vertices.add(new Vertex<T>(data));
	}
	
	public Vertex<T> getVertex(final int index) {
		return vertices.get(index);
	}

	public Vertex<T> getFirstVertex() {
		if (vertices.isEmpty())
			return null;
		return  vertices.get(0);
	}

	public Vertex<T> getLastVertex() {
		if (vertices.isEmpty())
			return null;
		return  vertices.get(vertices.size()-1);
	}

	/**
	 * Both indices must be in range or the list access throws; Vertex.addSuccessor ignores a
	 * repeated edge.
	 */
	public void addEdge(final int from, final int to) {
		vertices.get(from).addSuccessor(vertices.get(to));
	}

	/**
	 * Adds both directions, so each endpoint lists the other as a successor.
	 */
	public void addUndirectedEdge(int from, int to) {
		addEdge(from, to);
		addEdge(to, from);
	}

	public String toString() {
		String s = "";
		for (Vertex<T> v: vertices) {
			s += v.toString();
		}
		return s;
	}

	public Collection<Vertex<T>> getVertices() {
		return vertices;
	}

	/**
	 * Returns the first vertex whose data equals the argument, or null; each vertex's data must be
	 * non-null because equals is called on it.
	 */
	public Vertex<T> getVertex(T index) {
		for (Vertex<T> v: vertices) {
			if (v.getData().equals(index)) {
				return v;
			}
		}
		return null;
	}

	public void addEdge(T from, T to) {
		throw new UnsupportedOperationException();
	}

	public void addUndirectedEdge(T from, T to) {
		throw new UnsupportedOperationException();
	}

}
