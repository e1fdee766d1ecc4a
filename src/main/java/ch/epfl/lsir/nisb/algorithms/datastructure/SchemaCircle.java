package ch.epfl.lsir.nisb.algorithms.datastructure;

import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.Node;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 
 * Represents directed graphs with nodes and edges. Every node is unique 
 * (in this case in the graph) and plays the role of one attribute in a 
 * published source. 
 * 
 * Any DirectedGraph has an integer ID, a map with its nodes as well as 
 * a list of all its edges.
 * 
 */
public class SchemaCircle extends DirectedGraph implements PathInterface {

	private static final long serialVersionUID = 1548636883935336260L;
	/**
	 * Cached on first call and cleared by addEdge, removeEdge or setEdges, so changing edges
	 * afterwards recomputes the hash.
	 */
	private Integer hashCode = null;

	protected String label = "";
	protected LinkedList<Edge> edges;

	
	public SchemaCircle(int id) {
		super(id);
		this.edges = new LinkedList<Edge>();
	}
	
	
	
	
	
	public LinkedList<Edge> getEdges() {
		return edges;
	}

	public void setEdges(LinkedList<Edge> edges) {
		this.edges = edges;
		// The label is rebuilt on every edge change so containsEdge sees the current edges.
		setLabel();
	}
	
	public void addEdge(Edge edge){
		this.edges.add(edge);
		setLabel();
	}
	
	public void removeEdge(){
		this.edges.remove();	
		setLabel();
	}
	
	
	private void setLabel(){
		
		Iterator<Edge> edgeIterat = edges.iterator();
		String str = "";
		// The label is the first edge's label followed by "-TO-" and each later edge's target; an
		// empty list gives "".
		if(edgeIterat.hasNext()) str += edgeIterat.next().getLabel();
		while(edgeIterat.hasNext()){
			Edge edge = edgeIterat.next();
			str += "-TO-" + edge.getTarget();
		}
		label = str;
		hashCode = null;
	}
	
	public String getLabel(){
		return label;
	}

	public String toString() {
		String str = "graph [\n  directed 1\n  id " + this.id + "\n";
		Iterator<Node> nodeIterat = this.nodes.values().iterator();
		while (nodeIterat.hasNext()) {
			Node node = nodeIterat.next();
			str += node.toString();
		}
		Iterator<Edge> edgeIterat = this.edges.iterator();
		while (edgeIterat.hasNext()) {
			Edge edge = edgeIterat.next();
			str += edge.toString();
		}
		str += "]";
		return str;
	}

	public Object clone(){

		SchemaCircle newcircle = new SchemaCircle(this.id);	
		
		try {
			HashMap<Integer, Node> newnodes = new HashMap<Integer, Node>();
			Iterator<Integer> nodeIds = this.nodes.keySet().iterator();
			while (nodeIds.hasNext()) {
				int id = nodeIds.next();
				newnodes.put(id, (Node) nodes.get(id).clone());
			}

			newcircle.setNodes(newnodes);

			// Shallow list copy: the clone shares Edge objects with this circle.
			newcircle.setEdges((LinkedList<Edge>) this.edges.clone());
			 
			return newcircle;
			
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return newcircle;
	}
	
	/**
	 * verify if the other circle is equal to this circle.
	 * 
	 * @param that
	 *            the other circle
	 */
	public boolean equals(Object that)  {
		if (this == that)
			return true;
		if (that == null )
			return false;

		// Throws ClassCastException for a non-SchemaCircle argument; equal hashes are confirmed by
		// comparing the edges regardless of their order.
		SchemaCircle other = (SchemaCircle) that;
		
		if ( this.hashCode() == other.hashCode() )
			return edges.containsAll(other.edges) && other.edges.containsAll(edges);
		return false;
	}
	
	/**
	 * get the length of this circle which is equal to the number of edges in
	 * this circle.
	 * 
	 * @return the length of the circle.
	 */
	public int length() {
		return edges.size();
	}
	

	public int hashCode() {
		if(hashCode==null){
			hashCode = 1;
			// XOR plus the sum of powerHashCode: XOR alone would cancel a repeated edge, the sum
			// keeps multiplicity.
			for( Edge edge : this.edges)
				hashCode ^= edge.hashCode();
			
			int hashCode2 = 0;
			for( Edge edge : this.edges)
				hashCode2 += edge.powerHashCode();
			hashCode += hashCode2;
		
		}
		return hashCode;
	}




	/**
	 * Check whether the circle contains the given edge
	 * 
	 * @param edgeLabel
	 * @return
	 */
	public boolean containsEdge(String edgeLabel) {
		// A test on the label that only matches whole "-TO-" separated segments.
		return label.equals(edgeLabel) || label.startsWith(edgeLabel + "-TO-")
				|| label.endsWith("-TO-" + edgeLabel) || label.contains("-TO-" + edgeLabel + "-TO-");
	}

}
