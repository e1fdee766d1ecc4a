/*
 * Adds source and target node ids to SchemaCircle so that copying keeps them and equality ignores
 * them. Two paths count as equal once they have any node in common besides this path's two
 * endpoints, and clone gives a copy with fresh nodes.
 */
package ch.epfl.lsir.nisb.algorithms.datastructure;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.Node;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class SchemaParaPath extends SchemaCircle {
		
	private int source = 0;
	/**
	 * When the one-argument constructor is used, both ids keep the default 0.
	 */
	private int target = 0;

	public SchemaParaPath(int id){
		super(id) ;
	}
	
	public SchemaParaPath(int id, int source, int target)
	{
		super(id);
		this.source = source;
		this.target = target;
	}
	
	public int getSource()
	{
		return this.source;
	}
	
	public void setSource(int source)
	{
		this.source=source;	
	}
	
	public int getTarget()
	{
		return this.target;
	}
	
	public void setTarget(int target)
	{
		this.target = target;
	}
	
	public Object clone(){

		SchemaParaPath newpath = new SchemaParaPath(this.id, this.source, this.target);	
		
		try {
			HashMap<Integer, Node> newnodes = new HashMap<Integer, Node>();
			Iterator<Integer> nodeIds = this.nodes.keySet().iterator();
			while (nodeIds.hasNext()) {
				int id = nodeIds.next();
				// Nodes are cloned one by one. On CloneNotSupportedException the trace is printed
				// and the copy built so far is returned.
				newnodes.put(id, (Node) nodes.get(id).clone());
			}

			newpath.setNodes(newnodes);

			// A new list is created, but it holds the same Edge objects. setEdges resets the label
			// and the cached hash.
			newpath.setEdges((LinkedList<Edge>) this.edges.clone());
			
			newpath.setSource(this.source);
		
			newpath.setTarget(this.target);
			 
			return newpath;
			
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return newpath;
	}
	
	
	/**
	 * Two parallel paths are considered equal if they share a node other
	 * than this path's source and target.
	 */
	public boolean equals(Object obj)  {
		if (this == obj)
			return true;
		if (obj == null )
			return false;
		
		SchemaParaPath other = (SchemaParaPath) obj;
		
		Iterator<Integer> othernodeIterat = other.getNodes().keySet().iterator();
		while(othernodeIterat.hasNext()){
			int id = othernodeIterat.next();
			// Only this path's endpoints are skipped. For source 4 and target 9 over nodes
			// {4,6,9}, another path with nodes {4,9} is unequal, while one with {6,7} is equal.
			if (this.nodes.keySet().contains(id) && !(id==this.source) && !(id==this.target))
				return true;
		}
	
		return false;
		
	}

}
