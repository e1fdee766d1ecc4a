/*
 * Extends SchemaCircle with the ids of a path's source and target nodes, which equals leaves out.
 * clone rebuilds the node map and edge list, and equals treats two paths as equal when they share
 * any inner node.
 */
package ch.epfl.lsir.nisb.algorithms.datastructure;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.Node;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class ParallelPath extends SchemaCircle {

	/**
	 * Stays 0 under the one-argument constructor, so equals then leaves out node id 0.
	 */
	private int source = 0;
	private int target = 0;

	public ParallelPath(int id){
		super(id) ;
	}
	
	public ParallelPath(int id, int source, int target)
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

		ParallelPath newpath = new ParallelPath(this.id, this.source, this.target);	
		
		try {
			HashMap<Integer, Node> newnodes = new HashMap<Integer, Node>();
			Iterator<Integer> nodeIds = this.nodes.keySet().iterator();
			while (nodeIds.hasNext()) {
				int id = nodeIds.next();
				// Each node is cloned into a new map. If a clone throws, the stack trace is
				// printed and the partly filled copy is returned.
				newnodes.put(id, (Node) nodes.get(id).clone());
			}

			newpath.setNodes(newnodes);

			// The list is copied but its Edge objects are shared. setEdges rebuilds the label and
			// clears the cached hash.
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

		ParallelPath other = (ParallelPath) obj;
		
		Iterator<Integer> othernodeIterat = other.getNodes().keySet().iterator();
		while(othernodeIterat.hasNext()){
			int id = othernodeIterat.next();
			// With this path's nodes {1,2,3}, source 1 and target 3, the other path's nodes
			// {1,3,5} give false, while {2} gives true.
			if (this.nodes.keySet().contains(id) && !(id==this.source) && !(id==this.target))
				return true;
		}
		
		return false;
		
	}


}
