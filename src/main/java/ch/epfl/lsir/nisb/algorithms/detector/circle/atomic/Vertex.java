/*
 * Holds a data value, its distinct successors, and the walk state that a depth-first walk reads
 * and writes: the successor cursor, the visited flag and the parent link. resetAlgo must run
 * before a vertex takes part in a new walk.
 */
package ch.epfl.lsir.nisb.algorithms.detector.circle.atomic;

import java.util.ArrayList;
import java.util.List;

public class Vertex<T> {
	
	private final T data;
	
	private final List<Vertex<T>> successors = new ArrayList<>();
	
	/**
	 * Index into successors used by getNext; it only moves forward, so each successor is handed
	 * out once until resetAlgo sets it back to zero.
	 */
	private int next = 0;
	
	private boolean visitedByDFS = false;
	
	private Vertex<T> parent = null;

	Vertex(final T data) {
		this.data = data;
	}
	
	public T getData() {
		return data;
	}

	List<Vertex<T>> successors() {
		return successors;
	}

	/**
	 * contains compares with equals, which Vertex does not override, so only the same vertex
	 * object counts as a duplicate.
	 */
	public void addSuccessor(final Vertex<T> vertex) {
		if (!successors.contains(vertex))
			successors.add(vertex);
	}
	
	public Vertex<T> getNext() {
		if (next >= successors.size()) {
			return null;
		}
		final Vertex<T> ret = successors.get(next);
		next++;
		return ret;
	}
	
	/**
	 * Clears only the walk state; the successors stay.
	 */
	public void resetAlgo() {
		parent = null;
		visitedByDFS = false;
		next = 0;
	}
	
	public boolean isVisited() {
		return visitedByDFS;
	}
	
	public void visited() {
		visitedByDFS = true;
	}
	
	public Vertex<T> getParent(){
		return parent;
	}
	
	public void setParent(final Vertex<T> parent) {
		this.parent = parent;
	}
	
	/**
	 * Climbs the parent chain to find whether the given vertex is an ancestor; with C's parent B
	 * and B's parent A, C.isPredecessorBy(A) is true.
	 */
	public boolean isPredecessorBy(final Vertex<T> vertex) {
		if (parent==null)
			return false;
		if (parent == vertex)
			return true;
		return parent.isPredecessorBy(vertex);
	}
	
	public String toString() {
		String s = data.toString()+": ";
		for (Vertex<T> v: successors) {
			s += v.data.toString()+",";
		}
		s += "\n";
		return s;
	}

	public List<Vertex<T>> getSuccessors() {
		return successors;
	}


	
}
