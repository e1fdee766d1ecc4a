/*
 * Declares a graph whose edges form an ordered linked list that can be replaced, appended to or
 * shortened.
 */
package ch.epfl.lsir.nisb.algorithms.datastructure;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GraphInterface;

import java.util.LinkedList;

public interface PathInterface extends GraphInterface {
	public LinkedList<Edge> getEdges();
	
	public void setEdges(LinkedList<Edge> edges);
	
	public void addEdge(Edge edge);
	
	
	/**
	 * SchemaCircle removes the list's first edge.
	 */
	public void removeEdge();
}
