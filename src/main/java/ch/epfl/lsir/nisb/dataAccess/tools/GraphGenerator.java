/*
 * Builds a GeneralGraph and attaches to each edge a mapping that the given MapbyTool computes from
 * the edge label and its node labels. The file-based constructors read a graph with GraphReader
 * and label its nodes from lines of the form id <-> label. They then drop nodes without such a
 * line, together with their edges, and map the remaining edges. The other constructors make one
 * node per line of a label file, with ids counted up from 0 in nNode. They then sample each
 * unordered node pair with probability p into edgeMatrix and add edges in both directions for each
 * sampled pair. Both the node count and the edge count can be capped.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapbyTool;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.Rng;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GraphGenerator class is used to generate an instance of the GeneralGraph class given input files or random generation.
 *
 */
public class GraphGenerator {


	private GeneralGraph graph=null;
	/**
	 * Next id for a generated node and the number of nodes made so far; edge generation relies on
	 * nodes having ids 0 to nNode-1. It stays 0 on the file-based path.
	 */
	private int nNode = 0;

	/**
	 * edgeMatrix[i][j] is 1 when edge i→j was generated; only generateEdges assigns it, so it is
	 * null after a file-based constructor.
	 */
	int[][] edgeMatrix;
	/**
	 * Probability passed to Rng.sampleBinomial for each node pair; constructors without
	 * interactionDegree leave it at 1.
	 */
	double p=1;
	
	// prepare edges and mapping functions
	MapbyTool mapper = null;	

	/**
	 * Generates a graph from a graph file and a file mapping node ids to labels.
	 */
	public GraphGenerator(String graphfile, String node2schema, MapbyTool mapper) throws IOException {
		// Uses a default cap of 1000000 labelled nodes.
		this(graphfile, node2schema, mapper, 1000000); 
	}
	
    public GraphGenerator(String graphfile, String node2schema, MapbyTool mapper, int nodeNum) throws IOException {
		this(graphfile, node2schema, mapper, nodeNum, false);
    }

    public GraphGenerator(String graphfile, String node2schema, MapbyTool mapper, int nodeNum, boolean autoID) throws IOException {
		this.mapper = mapper;
		// The order matters: mapNodes must label and prune the nodes before mapEdges reads source
		// and target labels.
		graph=new GraphReader(graphfile, autoID).getGraph();
		mapNodes(node2schema, nodeNum);
		mapEdges();
	}
	
    /**
     * Reads node labels from a file and generates random edges between them.
     */
	public GraphGenerator(int id, String nodefile, MapbyTool mapper) {
		this.mapper = mapper;

		graph=new GeneralGraph(id);
		readNodesFromFile(nodefile);
		// p keeps its default of 1 here, and the number of edges is not capped.
		generateEdges();
	}

	public GraphGenerator(int id, String nodefile, MapbyTool mapper, int maxNumberOfEdge, double interactionDegree) {
		p=interactionDegree;
		this.mapper = mapper;

		graph=new GeneralGraph(id);
		readNodesFromFile(nodefile);
		// A negative edge cap is treated as 1000000.
		generateEdges(maxNumberOfEdge);		
	}
	

	public GraphGenerator(int id, String nodefile, MapbyTool mapper, int maxNumberOfNode, int maxNumberOfEdge, double interactionDegree) {
		this(id, nodefile, mapper, maxNumberOfNode, maxNumberOfEdge, interactionDegree, true);
	}
	
	public GraphGenerator(int id, String nodefile, MapbyTool mapper, int maxNumberOfNode, int maxNumberOfEdge, double interactionDegree, boolean random) {
		p=interactionDegree;
		this.mapper = mapper;

		graph=new GeneralGraph(id);
		// random chooses whether capped nodes are drawn at random or taken in file order.
		readNodesFromFile(nodefile,maxNumberOfNode, random);
		generateEdges(maxNumberOfEdge);		
	}
	
	private void mapNodes(String node2schema) {
		mapNodes(node2schema, 1000000);
	}

	private void mapNodes(String node2schema, int nodeNum) {
		// For example, the line "12 <-> Person" gives id 12 and label "Person".
		Pattern PMapping=Pattern.compile("(\\d+) <-> (.*?)$");
		int id=-1;
        try{
        	Map<Integer, Node> nodes=new HashMap<>();
        	System.out.println("Reading nodes from file "+node2schema);
            BufferedReader in = new BufferedReader(new FileReader(node2schema));
            String line = in.readLine();
            // Stops once nodeNum labelled nodes are kept; lines whose id is not in the graph are
            // skipped and do not count toward nodeNum.
            while (line != null && nodes.size()<nodeNum) {
                System.out.println("Set node "+line);
	            // A line that does not match makes this return null, and the NullPointerException
	            // from group is caught below, which reports the last parsed id (-1 if none) and
	            // exits with status 0.
	            Matcher matcher=patternMatch(line, PMapping, 0);
	            id=Integer.parseInt(matcher.group(1).trim());
	            if(graph.containsNode(id)){
		            Node node=graph.getNodes().get(id);
		            String label=matcher.group(2).trim();
		            node.setLabel(label);
		            System.out.println("id: "+id+", label: "+label);
		            nodes.put(node.getId(), node);
	            }

	            line = in.readLine();
            }
            // prune nodes not defined for in the mapping
            for(Integer nodeId:CollectionUtil.difference(graph.getNodes().keySet(), nodes.keySet())){
            	graph.removeNode(nodeId);
            }
            //prune edges
            Map<String,Edge> edges=new HashMap<>();
            for(Edge edge:graph.getEdges().values()){
            	if(nodes.containsKey(edge.getSource()) && nodes.containsKey(edge.getTarget())){
            		edges.put(edge.getLabel(), edge);
            	}            	
            }
            graph.setEdges(edges);
        }catch(FileNotFoundException e){
            e.printStackTrace();  
        }catch(IOException e){
        	e.printStackTrace();  
        }catch(NullPointerException e){
        	System.err.println("node "+id+" does not exist.");
        	System.exit(0);
        }        
	}

	private void readNodesFromFile(String fileName, int maxNumberOfNode, boolean random){
        try{
        	
        	// A negative cap means 1000000; a cap of 1000000 or more reads every line through the
        	// one-argument overload instead.
        	if(maxNumberOfNode<0) maxNumberOfNode=1000000;
        	
        	if(maxNumberOfNode<1000000){
        		List<String> nodeLabels=new ArrayList<>();
	        	System.out.println("Reading nodes from file "+fileName);
	            BufferedReader in = new BufferedReader(new FileReader(fileName));
	            for(String line=in.readLine();line!=null;line=in.readLine()){
	            	nodeLabels.add(line);
	            }
	            in.close();
	            // Draws labels without replacement until the list is empty or the cap is reached;
	            // e.g. 5 lines, cap 3 and random false give nodes 0, 1 and 2 from the first three
	            // lines.
	            while(!nodeLabels.isEmpty() && nNode<maxNumberOfNode){
	            	String chosenLabel;
	            	int index=-1;
	            	if(random){
	            		int randomChosenIndex= UtilManager.randomUtil().nextInt(nodeLabels.size());
	            		index=randomChosenIndex;
	            	} else{
	            		index=0;
	            	}
	            	assert (index>=0 && index<nodeLabels.size());
	            	chosenLabel = nodeLabels.remove(index);
	            	System.out.println("Set node "+chosenLabel);
		            Node node=new Node(nNode);
		            node.setLabel(chosenLabel);
		            graph.addNode(node);
		            nNode++;
	            }
        	} else{
        		readNodesFromFile(fileName);
        	}

        }catch(FileNotFoundException e){
            e.printStackTrace();  
        }catch(IOException e){
        	e.printStackTrace();  
        }        

	}
	
	private void readNodesFromFile(String fileName, int maxNumberOfNode){
		readNodesFromFile(fileName, maxNumberOfNode, true);
	}
	/**
	 * Makes one node per line, blank lines included, with ids continuing from nNode.
	 */
	private void readNodesFromFile(String fileName){
        try{
        	System.out.println("Reading nodes from file "+fileName);
            BufferedReader in = new BufferedReader(new FileReader(fileName));
            String line = in.readLine();

            while (line != null) {
                System.out.println("Set node "+line);
	            Node node=new Node(nNode);
	            node.setLabel(line);
	            graph.addNode(node);
	            line = in.readLine();
	            nNode++;
            }
            in.close();

        }catch(FileNotFoundException e){
            e.printStackTrace();  
        }catch(IOException e){
        	e.printStackTrace();  
        }        

	}
	
	/**
	 * Skips the first setoff matches and returns the matcher positioned on the next one, or null
	 * if there is none; with setoff 0 it holds the first match.
	 */
	private Matcher patternMatch(String data, Pattern pattern, int setoff){
	    Matcher matcher=pattern.matcher(data);
	    // skip the first setoff matches
	    for(int i=0;i<setoff && matcher.find();i++){
	    }
	    
	    if(matcher.find()){
			return matcher;
		}
	    return null;
	}	
	
	private void mapEdges() {

		// Relies on both endpoints of every edge still being in the graph with their labels set,
		// which mapNodes ensures.
		Iterator<Edge> edgeIterat=graph.getEdges().values().iterator();
		while(edgeIterat.hasNext()){
			Edge edge=edgeIterat.next();
			Node source=graph.getNodes().get(edge.getSource());
			Node target=graph.getNodes().get(edge.getTarget());
			edge.setMapping(mapper.mapping(edge.getLabel(), source.getLabel(),target.getLabel()));			
		}
	}

	private void generateEdges() {
		// Only the upper triangle is sampled and each hit is mirrored, so a pair gets edges in
		// both directions or in neither; the diagonal stays 0, so no self-loops are made.
		edgeMatrix=new int[nNode][nNode];
		System.out.println("Generate edges with probability "+p);
		
		int numberOfEdges=0;
		
		for(int i=0; i<nNode;i++){
			for(int j=i; j<nNode;j++){
				if(i==j){
					edgeMatrix[i][j]=0;
				} else if(Rng.sampleBinomial(p)){
					edgeMatrix[i][j]=1;
					edgeMatrix[j][i]=1;
					numberOfEdges++;
					numberOfEdges++;
				} else{
					edgeMatrix[i][j]=0;
					edgeMatrix[j][i]=0;
				}
			}
		}
		
		// Turns each 1 cell into an edge with its mapping; looking nodes up by i and j assumes ids
		// 0 to nNode-1.
		for(int i=0; i<nNode;i++){
			for(int j=0; j<nNode;j++){
				if(edgeMatrix[i][j]==1){
					Edge edge = new Edge(i , j);
					edge.setMapping(mapper.mapping(edge.getLabel(), graph.getNodes().get(i).getLabel(),graph.getNodes().get(j).getLabel()));
					graph.addEdge(edge);			
				}
			}
		}
		printMatrix();
	}
	
	
	private void generateEdges(int maxNumberOfEdges) {
		if(maxNumberOfEdges<0) maxNumberOfEdges=1000000;
		edgeMatrix=new int[nNode][nNode];
		System.out.println("Generate edges with probability "+p);
		
		int numberOfEdges=0;
		
		// Sampling stops once the cap is hit, and unvisited cells keep Java's default 0, so later
		// pairs get no edge.
		for(int i=0; i<nNode && numberOfEdges<maxNumberOfEdges;i++){
			for(int j=i; j<nNode && numberOfEdges<maxNumberOfEdges;j++){
				if(i==j){
					edgeMatrix[i][j]=0;
				} else if(Rng.sampleBinomial(p)){
					edgeMatrix[i][j]=1;
					edgeMatrix[j][i]=1;
					// Both directed edges of a pair are counted, so the cap can be passed by one:
					// with a cap of 3, the second pair raises the count to 4 and sampling stops.
					numberOfEdges++;
					numberOfEdges++;
				} else{
					edgeMatrix[i][j]=0;
					edgeMatrix[j][i]=0;
				}
			}
		}
		
		for(int i=0; i<nNode;i++){
			for(int j=0; j<nNode;j++){
				if(edgeMatrix[i][j]==1){
					Edge edge = new Edge(i , j);
					edge.setMapping(mapper.mapping(edge.getLabel(), graph.getNodes().get(i).getLabel(),graph.getNodes().get(j).getLabel()));
					graph.addEdge(edge);			
				}
			}
		}
		printMatrix();
	}
	
	/**
	 * Needs edgeMatrix from generateEdges; prints nNode rows of nNode values.
	 */
	public void printMatrix(){
		for(int i=0;i<nNode;i++){
			for(int j=0;j<nNode;j++){
				System.out.print(edgeMatrix[i][j]+" ");
			}
			System.out.println();
		}
	}

	public GeneralGraph getGraph() {
		return graph;
	}

	/**
	 * Returns the internal array itself, so changes made by the caller show up here.
	 */
	public int[][] getEdgeMatrix() {
		return edgeMatrix;
	}


}
