/*
 * Declares a generic graph of Vertex objects that can be built by position or by data value, with
 * directed or two-way edges, and read from its first or last vertex.
 */
package ch.epfl.lsir.nisb.algorithms.detector.circle.atomic;

import java.util.Collection;

public interface Graph<T> {
	
	public void addVertex(final T data);
	
	public Vertex<T> getVertex(final int index);
	
	public Vertex<T> getVertex(final T index);
	
	public Vertex<T> getFirstVertex();
	
	public Vertex<T> getLastVertex();
	
	public void addEdge(final int from, final int to);
	
	public void addEdge(final T from, final T to);
	
	public void addUndirectedEdge(final int from, final int to);
	
	public void addUndirectedEdge(final T from, final T to);
	
	public Collection<Vertex<T>> getVertices();

}
