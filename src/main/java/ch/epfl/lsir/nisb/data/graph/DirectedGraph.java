package ch.epfl.lsir.nisb.data.graph;

import ch.epfl.lsir.nisb.data.graph.visitor.GraphElement;
import ch.epfl.lsir.nisb.data.graph.visitor.GraphElementVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Pattern;

/**
 * This class is a directed graph for {@link Node} using the id of each node to get/identify it
 * 
 */
public class DirectedGraph implements GraphInterface,GraphElement
{

	private static final long serialVersionUID = 8039987473728927637L;
	private GraphInterface.MetaGraphData metaData = new GraphInterface.MetaGraphData();

	protected static final int DIRECTIVITY = 1;		// make it directed
	
	protected int id = 0;
	protected Map<Integer,Node> nodes = new HashMap<Integer,Node>();

	/**
	 * Parses a whole GML-style graph block; group 1 is the directed flag, group 3 the optional id,
	 * groups 5 and 7 the node and edge bodies, matched lazily.
	 */
	public static Pattern PATTERN = Pattern.compile("graph \\[[\\s]+directed (\\d)[\\s]+(id (\\d+))?[\\s]+(node \\[(.*?)\\])[\\s]+(edge \\[(.*?)\\])[\\s]+\\]",Pattern.DOTALL);
	public static Pattern HEADER = Pattern.compile("graph \\[[\\s]+directed (\\d)[\\s]+(id (\\d+))?",Pattern.DOTALL);
	protected DirectedGraph(){
	}
	
	public DirectedGraph(int id){
		this.id = id;
	}
	
	/**
	 * check if the graph is directed
	 * @return depends upon the graph
	 */
	public boolean isDirected(){
		return true;
	}
	
	/**
	 * 
	 * @return the string representation of the graph id
	 */
	public String getLabel(){
		return String.valueOf(id);
	}
	
	/**
	 * 
	 * @return the unique ID representing the graph
	 */
	public int getId(){
		return this.id;
	}
	
	/**
	 * Set the graph id
	 * @param id
	 */
	public void setId(int id){
		this.id = id;
	}
	
 /**
  * 
  * @return all the nodes of the graph
  */
 	public Map<Integer,Node> getNodes(){
		return nodes;
	}

	/**
	 * Set the graph data
	 * @param nodes graph nodes
	 */
	public void setNodes(Map<Integer,Node> nodes){
		this.nodes = nodes;
	}
	
	public void addNode(Node node){
		// A node with an id already present replaces the earlier one.
		nodes.put(node.getId(),node);
	}
	
	public void removeNode(int id){
		nodes.remove(id);
		// Removes the id from every remaining node's parent and son lists so no links point at the
		// missing node.
		for(Node node : nodes.values()){
			node.removeParent(id);
			node.removeSon(id);
		}
	}
	
	public boolean containsNode(int id){
		return nodes.containsKey(id);
	}
	
	/**
	 * 
	 * @param label node label
	 * @return the node in graph
	 */
	public Node findNodebyLabelOrID(String label){
		// Labels are tried first, so a label that looks like another node's id wins over the id
		// lookup.
		Node node = findNodebyLabel(label);// find label
		if(node!=null){
			return node;
		}
		
		try{
			// A label that is not a number throws here; the stack trace is printed and null is
			// returned.
			Integer iID = Integer.parseInt(label);
			return findNodebyID(iID);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public Node findNodebyLabel(String label){
		for(Node node : nodes.values()) {
			if (node.getLabel()!=null&&node.getLabel().equals(label)) {
				return node;
			}
		}
		return null;
	}
	/**
	 * 
	 * @param Id node ID
	 * @return the node if existing
	 */
	public Node findNodebyID(int Id){
		// Linear scan; getNode finds the same node by map key without one.
		for(Object object : nodes.values()) {
			Node n = (Node) object;
			if (n.getId()==Id) {
				return n;
			}
		}
		return null;
	}

	/**
	 * clone full graph
	 */

	public Object clone(){
		// create the new empty graph
		DirectedGraph newgraph = new DirectedGraph(id);

		//update the data in the new graph by cloning each of its element
		try{
			//clone the nodes
			HashMap<Integer,Node> newnodes = new HashMap<Integer,Node>();
			for(Iterator<Integer> nodeIterat = nodes.keySet().iterator();nodeIterat.hasNext();){
				int id = nodeIterat.next();
				// Nodes are deep-copied one by one; if one clone fails, the new graph keeps no
				// nodes and the meta data is not copied.
				newnodes.put(id,(Node)nodes.get(id).clone());
			}
			newgraph.setNodes(newnodes);
			newgraph.setMetaGraphData(metaData.clone());
		} catch(CloneNotSupportedException e){
			e.printStackTrace();
		}

		return newgraph;
	}

	public Node getNode(Integer nodeID){
		return this.nodes.get(nodeID);
	}

	public int getNodeCount(){
		if(nodes!=null){
			return nodes.size();
		}
		return 0;
	}

	public List<Node> getDFSNodes(int startNodeID){
		List<Node> DFS = new ArrayList<Node>();
		Node startNode = nodes.get(startNodeID);
		// With assertions off, a missing start node throws NullPointerException on the next line.
		assert (startNode!=null);
		Set<Integer> visited = new HashSet<Integer>();
		Stack<Integer> stack = new Stack<Integer>();
		stack.push(startNode.getId());

		while(!stack.isEmpty()){
			Node popNode = nodes.get(stack.pop());
			assert (popNode!=null);
			// A node can be pushed more than once through several parents; this check keeps each
			// node in the result only once.
			if(!visited.contains(popNode.getId())){
				DFS.add(popNode);
				visited.add(popNode.getId());
				// pushing children of popNode to stack
				for(Integer son:popNode.getSons()){
					assert (nodes.containsKey(son));
					// Sons go on the stack in list order, so the last son is visited first.
					stack.add(son);
				}
			}
		}

		return DFS;
	}
	
	public List<Node> getBFSNodes(int startNodeID){
		List<Node> BFS = new ArrayList<Node>();
		//------------------------------------------------------------
		Set<Integer> visited = new HashSet<Integer>();
		Queue<Integer> queue = new LinkedList<Integer>();
		//------------------------------------------------------------
		queue.offer(startNodeID);
		
		while(!queue.isEmpty()){
			Integer popNode = queue.poll();
			if(!visited.contains(popNode)){
				assert (nodes.containsKey(popNode));
				BFS.add(nodes.get(popNode));
				visited.add(popNode);
				// Sons already visited are still queued and are only skipped when they are taken
				// from the queue.
				queue.addAll(nodes.get(popNode).getSons());
			}
		}
		return BFS;		
	}

	public List<Node> getLeafNodes(int startNodeID){
		List<Node> leaves = new ArrayList<Node>();
		// Only the nodes reachable from the start node are looked at.
		for(Node node:getBFSNodes(startNodeID)){
			if(!node.hasSon()){
				leaves.add(node);
			}
		}
		return leaves;		
	}

	public Set<Node> getNeighBours(int nodeID){
		return getNeighBours(getNode(nodeID));
	}
	
	public Set<Node> getNeighBours(Node node){
		Set<Node> res = new HashSet<Node>();
		for(Integer neighborID: node.getParents()){
			// An id with no node in the map adds null to the result set.
			res.add(getNode(neighborID));
		}

		for(Integer neighborID: node.getSons()){
			res.add(getNode(neighborID));
		}
		return res;	
	}
	
	/**
	 * Implementation of visitor pattern
	 * @param visitor
	 * @return
	 */
	@Override
	public Object accept(GraphElementVisitor visitor,Object aux) {
		return visitor.visit(this,aux);
	
	}

	/**
	 * find the last node according to the node id
	 * @return
	 */
	public Node getLastNode(){
		assert (nodes!=null&&!nodes.isEmpty());
		// Collections.max throws NoSuchElementException on an empty graph when assertions are off.
		int maxID = Collections.max(nodes.keySet());
		return getNode(maxID);
	}

	/**
	 * find the first node according to the node id
	 * @return
	 */
	public Node getFirstNode(){
		assert (nodes!=null&&!nodes.isEmpty());
		int minID = Collections.min(nodes.keySet());
		return getNode(minID);
	}

	public Integer getLastID(){
		return Collections.max(nodes.keySet());
	}

	public Integer getFirstID(){
		return Collections.min(nodes.keySet());
	}
	
	public boolean hasNodes(){
		// Returns true when the graph has no nodes, the opposite of what the name suggests.
		return nodes.isEmpty();
	}

	public GraphInterface.MetaGraphData getMetaGraphData(){
		return metaData;
	}

	public void setMetaGraphData(GraphInterface.MetaGraphData meta){
		this.metaData = meta;
	}
}
