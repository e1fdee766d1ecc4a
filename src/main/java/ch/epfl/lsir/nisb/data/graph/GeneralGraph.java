/*
 * Holds a directed graph whose nodes are keyed by integer id and whose edges are keyed by a string
 * label. It adds an index from URI to node, and each edge carries a map of MappingTarget objects.
 * Adding an edge looks up both endpoint nodes and records the son and parent link on them, so
 * nodes must exist before their edges; addOrUpdateMapping creates missing endpoints itself. The
 * counting methods sum or collect over every edge's mappings. The mergeLayout variants pool node
 * and edge maps from several graphs and then call retainParent and retainSons on each pooled node.
 */
package ch.epfl.lsir.nisb.data.graph;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.operator.GraphOperator;
import ch.epfl.lsir.nisb.data.graph.visitor.GraphElementVisitor;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

/**
 * The Class GeneralGraph.
 */
public class GeneralGraph extends DirectedGraph{
	
	private static final long serialVersionUID = 8764226731206133853L;
	
	/** The edges. */
	private Map<String, Edge> 	  edges		   = null; 
	
	/**
	 * Filled by addNode from each node's URI keys, so a URI shared by two nodes maps to the one
	 * added last; clone points the copy's entries at the cloned nodes.
	 */
	private Map<String, Node> uriToNode = null;
	
	/**
	 * Instantiates a new general graph.
	 *
	 * @param id the id
	 */
	public GeneralGraph (int id)
	{
		super(id);
		// Both maps start empty, so addEdge and addNode can put entries without a null check.
		edges = new HashMap<String, Edge>();
		uriToNode = new HashMap<String, Node>();
	}

	/**
	 * Gets the edges.
	 *
	 * @return the edges
	 */
	public Map<String, Edge> getEdges() {
		// Returns the backing map itself, so callers that put or remove entries here bypass
		// addEdge and removeEdge and leave the nodes' son and parent links unchanged.
		return edges;
	}
	
	public Edge getEdge(String label){
		return edges.get(label);
	}
	
	public String getLabel(Edge edge){
		return edge.getLabel();
	}
	
	public Map<String, Node> getUriToNode() {
		return uriToNode;
	}

	public void setUriToNode(Map<String, Node> uriToNode) {
		this.uriToNode = uriToNode;
	}

	public Node findNodeByAttUri(String uri){
		return uriToNode.get(uri);
	}
	
	/**
	 * Joins the source and target node labels with a literal "2", so nodes labelled A and B give
	 * "A2B". With assertions disabled, a null edge yields the empty string.
	 */
	public String getHumanLabel(Edge edge)
	{
		assert edge != null : "Edge is null?!";
		if(edge == null)
			return "";
		
		Node s = findNodebyID(edge.getSource());
		Node t = findNodebyID(edge.getTarget());
		return s.getLabel() + "2" + t.getLabel();
	}

	
	public static String getHumanLabel(Node start, Node end)
	{
		assert start != null && end != null : "Node is null";
		if(start == null || end == null)
			return "";
		
		return start.getLabel() + "2" + end.getLabel();
	}
	
	
	/**
	 * Sets the edges.
	 *
	 * @param edges the edges to set
	 */
	public void setEdges(Map<String, Edge> edges) {
		this.edges = edges;
	}
	
	/**
	 * Adds the edge.
	 *
	 * @param edge the edge
	 */
	public void addEdge(Edge edge)
	{
		// The edge is stored before its endpoints are looked up, and a duplicate label replaces
		// the earlier edge. If either node is missing, an error is logged and, with assertions
		// off, the next addSon or addParent call throws a NullPointerException.
		edges.put(edge.getLabel(), edge);
		
		Node src = findNodebyID(edge.getSource());
		Node trg = findNodebyID(edge.getTarget());
		if(src == null || trg == null)
			LoggerFactory.getLogger(this.getClass()).error("Create edge without creating node first");
		assert src != null && trg != null : edge.toString();
		
		// The link is recorded on both endpoints: the target id among the source's sons and the
		// source id among the target's parents. removeEdge undoes both.
		src.addSon(trg.getId());
		trg.addParent(src.getId());
	}
	
	public Edge getOrAddEdge(String label)
	{
		Edge edge = getEdge(label);
		if(edge == null)
		{
			edge = new Edge(label);
			addEdge(edge);
		}
		return edge;
	}
	
	public Edge getOrAddEdge(Integer source, Integer target)
	{
		// Finds an existing edge through the label Edge.genEdgeID builds from the two ids. Only
		// when none exists is a new edge added, and that still needs both nodes present.
		Edge edge = getEdge(source, target);
		if(edge == null)
		{
			edge = new Edge(source, target);
			addEdge(edge);
		}
		return edge;
	}
	
	public void removeEdge(String label)
	{
		// If the label is absent, remove returns null and the next line throws a
		// NullPointerException.
		Edge edge = edges.remove(label);
		this.getNode(edge.getSource()).removeSon(edge.getTarget());
		this.getNode(edge.getTarget()).removeParent(edge.getSource());
	}
	
	
	@Override
	public Object clone()
	{
		// The copy keeps this graph's id, so equals reports it equal to the original.
		GeneralGraph newgraph = new GeneralGraph(id);

		try {
			@SuppressWarnings("unchecked")
			HashMap<Integer, Node> newnodes = new HashMap<Integer, Node>();
			for(int id : nodes.keySet()){
				// Nodes and edges are cloned one by one so changes to the copy do not reach this
				// graph; uriToNode in the copy points at the cloned nodes.
				newnodes.put(id, (Node)nodes.get(id).clone());
			}
			newgraph.setNodes(newnodes);
			for(Map.Entry<String, Node> entry : uriToNode.entrySet()){
				newgraph.uriToNode.put(entry.getKey(), newnodes.get(entry.getValue().getId()));
			}


			HashMap<String, Edge> newedges = new HashMap<String, Edge>();
			Iterator<String> labelIterat = edges.keySet().iterator();
			while(labelIterat.hasNext())	{
				String label = labelIterat.next();
				newedges.put(label, (Edge) edges.get(label).clone());
			}
			newgraph.setEdges(newedges);
			
			// MetaGraphData.clone copies name, timestamp, version and gml into a new object, so
			// metadata edits on the copy stay separate.
			newgraph.setMetaGraphData(this.getMetaGraphData().clone());
			
			return newgraph;	
			
		} catch (CloneNotSupportedException e) {
			// If a node or edge clone throws, the trace is printed and the partly filled newgraph
			// is still returned below.
			e.printStackTrace();
		}
		
		return newgraph;
	}
	

	@Override
	public String toString()
	{
		// Builds GML-style text: a graph block with "directed 1" and the id, then each node's and
		// each edge's own toString in map iteration order, closed by "]".
		String str = "graph [\n  directed 1" + "\n" + "  id " + id + "\n" ;
		Iterator<Node> nodeIterat = nodes.values().iterator();
		while(nodeIterat.hasNext())	{
			Node node = nodeIterat.next();
			str += node.toString();
		}
		
		Iterator<Edge> edgeIterat = edges.values().iterator();
		while(edgeIterat.hasNext())		{
			Edge edge = edgeIterat.next();
			str += edge.toString();
		}
		str += "]";
		return str;
	}
	

	/**
	 * Same structure graph with a new id,
	 * but every edge has an empty mapping
	 * @return the new graph
	 */
	public GeneralGraph cloneWithEmptyMapping()
	{
		// A fresh id from IDGenerator means the result is not equal to this graph, unlike clone.
		// The result's uriToNode stays empty because only nodes and edges are copied.
		GeneralGraph newgraph = new GeneralGraph(IDGenerator.nextIntID());
		
		try {
			@SuppressWarnings("unchecked")
			HashMap<Integer, Node> newnodes = new HashMap<Integer, Node>();
			for(int id : nodes.keySet()){
				newnodes.put(id, (Node)nodes.get(id).clone());
			}
			newgraph.setNodes(newnodes);


			HashMap<String, Edge> newedges = new HashMap<String, Edge>();
			Iterator<String> labelIterat = edges.keySet().iterator();
			while(labelIterat.hasNext())	{
				String label = labelIterat.next();
				Edge newEdge = (Edge) edges.get(label).clone();
				// Each cloned edge gets a new empty map, so later changes to its mappings cannot
				// reach this graph's edges.
				newEdge.setMapping(new HashMap<String, MappingTarget>());
				newedges.put(label, newEdge);
			}
			newgraph.setEdges(newedges);
			return newgraph;	
			
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return newgraph;
	}

	
	// ========================================================
	// ================== Graph operations =====================
	// ========================================================
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
			
		GeneralGraph other = (GeneralGraph) obj;
		// Equality depends on the id alone: two graphs with the same id are equal whatever nodes
		// or edges they hold.
		if (id == other.id) // compare schema id for S graph
			return true;
		
		return false;
	}
	
	/**
	 * Passes both thresholds to every MappingTarget of every edge. The selection rule itself lives
	 * in MappingTarget.UpdateSelectedTargets.
	 */
	public void UpdateAttCorresp(double thWeight, int thRank){
		Iterator<String> labelIterat = edges.keySet().iterator();
		while(labelIterat.hasNext())	{
			String label = labelIterat.next();
			Map<String, MappingTarget> mapping = edges.get(label).getMappings();
			Iterator<String> sourceIds = mapping.keySet().iterator();
			while(sourceIds.hasNext()){
				MappingTarget mappingTarget = mapping.get(sourceIds.next());
				mappingTarget.UpdateSelectedTargets(thWeight, thRank);
			}
		}
	}
	
	public Set<String> getSameGroupAttrs(Map<String, MappingTarget> mapping,
			String attr) {
		// The attribute's MappingTarget names its edge, and that edge's source node is the schema
		// whose groups are asked. An attr absent from the mapping gives a null target and a
		// NullPointerException on the next line.
		MappingTarget target = mapping.get(attr);
		Edge e = this.getEdge(target.getEdgeLabel());
		Node schema = this.findNodebyID(e.getSource());
		return schema.getSameGroupAttrs(attr);
	}

	public boolean isSameGroup(int schemaID, String att1, String att2) {
		// schemaID is used directly as a node id key.
		Node schema = this.nodes.get(schemaID);
		return schema.isSameGroup(att1, att2);
	}
	
	public int getMappingSizeIncludeCandidates()
	{
		int sum = 0;		
		for(Edge edge : this.edges.values()){
			sum += edge.getMappingSizeIncludeCandidates(); 
		}
		return sum;
	}
	
	
	public int getMappingSize()
	{
		int sum = 0;		
		for(Edge edge : this.edges.values()){
			sum += edge.getMappingSize(); 
		}
		return sum;
	}
	
	
	/**
	 * Counts distinct GraphUtil.getHashCode values of the full ids of non-empty mapping targets,
	 * so targets whose ids give the same value count once. Empty targets are skipped.
	 */
	public int getMappingSizeUndirected(){
		Set<Integer> undirectedMappingSet = new HashSet<Integer>();
		for(Edge edge : this.edges.values()){
			for(MappingTarget corr : edge.getMappings().values()){
				if(!corr.isEmpty())
					undirectedMappingSet.add(GraphUtil.getHashCode(corr.getMappingTargetFullID()));
			}
		}
		return undirectedMappingSet.size();
	}
	

	public int getMappingSizeNotFeedbackYet()
	{
		int sum = 0;		
		for(Edge edge : this.edges.values()){
			sum += edge.getMappingSizeNotFeedbackYet(); 
		}
		return sum;
	}
	
	@Override
	public void addNode(Node node){
		super.addNode(node);
		
		// Indexing runs after super.addNode and covers only the URIs the node holds at this
		// moment. URIs added to the node later are not indexed.
		Set<String> uriSet = node.getUriToHierLabel().keySet();
		for(String uri : uriSet)
		{
			this.uriToNode.put(uri, node);
		}
	}
	
	public void addNodeIfNotExist(Integer nodeID)
	{
		// An existing node with this id is left untouched.
		if(!this.containsNode(nodeID))
			this.addNode(new Node(nodeID));
	}
	
	public Edge getEdge(Node srcNode, Node trgNode)
	{
		return this.getEdge(srcNode.getId(), trgNode.getId());
	}
	
	public Edge getEdge(Integer source, Integer target)
	{
		// Delegates to the label lookup, so only edges stored under the label Edge.genEdgeID
		// produces are found.
		return getEdge(Edge.genEdgeID(source, target));
	}
	
	public boolean hasEdge(Integer source, Integer target)
	{
		return hasEdge(Edge.genEdgeID(source, target));
	}
	
	public boolean hasEdge(String label)
	{
		return edges.containsKey(label);
	}
	
	
	/**
	 * Counts distinct mapping keys across all edges, so the same key on two edges counts once. For
	 * example, keys {a,b} and {b,c} give 3.
	 */
	public int getTotalAttributes()
	{
		int sum = 0;		
		Set<String> attributes = new HashSet<String>();
		for(Edge edge : this.edges.values()){
			attributes.addAll(edge.getMappings().keySet());
		}
		sum = attributes.size();
		return sum;
	}
	
	
	
	@Override
	public Object accept(GraphElementVisitor visitor, Object aux)
	{
		return visitor.visit(this, aux);
	}
	
	public int getEdgeCount()
	{
		return this.edges.size();
	}
	
	//add graph layout from 'other' graph object 
	//to this graph object
	public void mergeLayout(GeneralGraph other)
	{
		// Node and edge objects from other are shared, not copied. Entries with an equal id or
		// label replace this graph's own, and uriToNode is not updated.
		this.nodes.putAll(other.nodes);
		this.edges.putAll(other.edges);
		
		// The retain calls run for every node, including those already here, against the pooled
		// node collection.
		for(Node node : this.nodes.values())
		{
			node.retainParent(this.nodes.values());
			node.retainSons(this.nodes.values());
		}
	}
	
	public static GeneralGraph mergeLayout(GeneralGraph graph1, GeneralGraph graph2)
	{
		// The result gets id 0. Where both graphs hold the same id or label, graph2's entry wins
		// because it is put second.
		GeneralGraph graph = new GeneralGraph(0);
		graph.nodes.putAll(graph1.nodes);
		graph.nodes.putAll(graph2.nodes);
		
		graph.edges.putAll(graph1.edges);
		graph.edges.putAll(graph2.edges);
		
		for(Node node : graph.nodes.values())
		{
			node.retainParent(graph.nodes.values());
			node.retainSons(graph.nodes.values());
		}
		return graph;
	}
	
	public static GeneralGraph mergeLayout(final Collection<GeneralGraph> graphs)
	{
		GeneralGraph merge = new GeneralGraph(0);
		// Each graph is folded in turn into an empty id-0 graph, so later graphs win on shared ids
		// and labels, and the retain pass runs after each one.
		for(GeneralGraph graph : graphs)
		{
			merge.mergeLayout(graph);
		}
		return merge;
	}
	
	public static GeneralGraph mergeLayout(final GeneralGraph ... graphs)
	{
		GeneralGraph merge = new GeneralGraph(0);
		for(GeneralGraph graph : graphs)
		{
			merge.mergeLayout(graph);
		}
		return merge;
	}
	
	public void reduceGraphLayoutToMappings(){
		// A GraphOperator is obtained through getInstance(this) on each call, and the work is done
		// there.
		this.getGraphOperator().reduceGraphLayoutToMappings();
		return;
	}
	
	public void retainLayout(GeneralGraph other){
		this.getGraphOperator().retainLayout(other);
		return;
	}

	public boolean containsEdgeUndirected(final String label){
		return this.containsEdge(label) || this.containsEdge(GraphUtil.getReverseEdgeID(label));
	}
	
	public boolean containsEdge(final String label){
		// Returns false rather than throwing when setEdges has stored null.
		if(edges != null)
			return edges.containsKey(label);
		else
			return false;
	}
	
	public void addOrUpdateMapping(final String mappingTargetFullID, final double confidenceValue){
		// The edge label is taken from the full mapping id. A new edge gets its endpoints from
		// that label, and any missing endpoint node is created first because addEdge needs both.
		String edgeLabel = Edge.extractEdgeLabel(mappingTargetFullID);
		if(this.containsEdge(edgeLabel)){
			Edge edge = this.getEdge(edgeLabel);
			edge.addOrUpdateMapping(mappingTargetFullID, confidenceValue);
		}else{
			Edge edge = new Edge(edgeLabel);
			this.addNodeIfNotExist(edge.getSource());
			this.addNodeIfNotExist(edge.getTarget());
			this.addEdge(edge);
			
			edge.addOrUpdateMapping(mappingTargetFullID, confidenceValue);
		}
	}
	
	public MappingIterator mappingIterator(){
		return new MappingIterator(this);
	}
	
	public GraphOperator getGraphOperator(){
		return GraphOperator.getInstance(this);
	}
	
	
	
	//Mapping count
	public int getMappingCount()
	{
		// Counts edges that have at least one mapping, not the mappings themselves. An edge with
		// two mappings adds 1 here, while getMappingSize adds the per-edge sizes.
		int count = 0;
		for(Edge edge : this.edges.values())
		{
			if(edge.getMappings() != null && !edge.getMappings().isEmpty())
				count++;
		}
		
		return count;
	}
	
	
}
