/*
 * Finds, in a clone of the given graph, the acyclic directed paths of one or more edges from each
 * node, groups them by source and target node id, and returns only the pairs joined by at least
 * two distinct paths. runDetector resets the shared fields, then detectParaPaths walks depth-first
 * from every node and feeds each path to addPath; the filtering pass runs last on that same map.
 */
package ch.epfl.lsir.nisb.algorithms.detector.parapath;

import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaParaPath;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShuangParallelPathDetector extends ParaPathDetector {
	
	private GeneralGraph graph = null;
	
	//<source, <tgt,lst<path>>>
	private Map<Integer, Map<Integer, List<SchemaParaPath>>> paraPaths 
		= new HashMap<Integer, Map<Integer, List<SchemaParaPath>>>();
	
	private Map<Integer, Node> nodes = new HashMap<Integer, Node>();

	/**
	 * The returned map is this same paraPaths instance, so a later run also empties a map a caller
	 * kept from an earlier run.
	 */
	public void reset() {
		nodes.clear();
		paraPaths.clear();
		graph = null;
	}
	
	@Override
	public Map<Integer, Map<Integer, List<SchemaParaPath>>> runDetector(GeneralGraph g) {
		
		reset();		
		graph = (GeneralGraph)g.clone(); // the graph to run the detector is cloned. So this method will not damage the incoming graph.
		
		int id = 0;
		
		nodes = graph.getNodes(); // nodes of the cloned graph
			
		// A graph with zero or one node gives an empty map.
		if(nodes.size() > 1)
		{			
			//find all the parallel paths in this component
			for(Iterator<Node> nodeIterat = nodes.values().iterator(); nodeIterat.hasNext();)
			{
				Node node = nodeIterat.next();
				// Each start node gets a one-node path whose source and target are both its id;
				// path ids count up across all start nodes.
				SchemaParaPath path = new SchemaParaPath(id ++, node.getId(), node.getId());
				path.addNode(node);
				try {
					detectParaPaths(node, path);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
						
		}
		printParaPath();		
		
		// keep only the source/target pairs that have parallel paths
		for(Iterator<Integer> srcIterat = paraPaths.keySet().iterator(); srcIterat.hasNext();)
		{
			Integer source = srcIterat.next();
			Map<Integer,List<SchemaParaPath>> targets = paraPaths.get(source);
			
			for(Iterator<Integer> tgtIterat = targets.keySet().iterator(); tgtIterat.hasNext();)
			{
				Integer target = tgtIterat.next();
				List<SchemaParaPath> paths = targets.get(target);
				
				// Valid parallel path has at least 2 paths
				if(paths.size() <=1){
					// Removing through the iterator avoids a ConcurrentModificationException while
					// scanning the key set.
					tgtIterat.remove();
				}						
			}
			
			if(targets.size()==0)
				srcIterat.remove();
			else			
				paraPaths.put(source, targets);			
		} 
		
		printParaPath();
		return paraPaths; 
	}
	
	
	private void detectParaPaths(Node node, SchemaParaPath path) throws CloneNotSupportedException {
		
		ArrayList<Integer> sons = node.getSons();
				
		for(int id: sons)
		{
			Node son = nodes.get(id);
			
			// Each son starts from its own clone of the parent path.
			SchemaParaPath newpath = (SchemaParaPath)path.clone();
			
			// Skipping sons already on the path keeps every path acyclic and limits recursion
			// depth to the node count.
			if(!newpath.containsNode(id)) // avoid cycles
			{
				newpath.setTarget(id);
				newpath.addNode(son);
				
				// Edges are keyed as "sourceId-TO-targetId", e.g. node 3 to node 7 gives "3-TO-7".
				String label = node.getId()+"-TO-"+id;
				newpath.addEdge(graph.getEdges().get(label));
				// Every prefix is recorded, so a path of k edges also leaves its shorter prefixes
				// under their own targets.
				addPath(newpath);
				detectParaPaths(son, (SchemaParaPath)newpath.clone());
			}						
		} 
	}

	private void addPath(SchemaParaPath path) {
		int source = path.getSource();
		int target;
		
		target = path.getTarget();
		
		if(paraPaths.size() == 0 || !paraPaths.containsKey(source))
		{
			List<SchemaParaPath> paths = new ArrayList<SchemaParaPath>();
			paths.add(path);			
			Map<Integer,List<SchemaParaPath>> targets = new HashMap<Integer,List<SchemaParaPath>>();			
			targets.put(target, paths);			
			paraPaths.put(source, targets);			
		}
		else
		{
			Map<Integer,List<SchemaParaPath>> targets = paraPaths.get(source);
									
			if(!targets.containsKey(target))
			{
				List<SchemaParaPath> paths = new ArrayList<SchemaParaPath>();
				paths.add(path);			
				targets.put(target, paths);
				
			}	
			else 
			{	
				List<SchemaParaPath> paths = targets.get(target);		
				// Uses SchemaParaPath.equals, so an equal path reached again is stored once.
				if(!paths.contains(path)) // remove duplication
					paths.add(path);
			}
		}
	}
					
	public void printParaPath()
	{				
		for(Iterator<Integer> srcIterat = paraPaths.keySet().iterator(); srcIterat.hasNext();)
		{
			Integer source = srcIterat.next();
			Map<Integer,List<SchemaParaPath>> targets = paraPaths.get(source);
			
			for(Iterator<Integer> tgtIterat = targets.keySet().iterator(); tgtIterat.hasNext();)
			{
				Integer target = tgtIterat.next();
				List<SchemaParaPath> paths = targets.get(target);		
				for(SchemaParaPath path: paths) {
				}
			}					
		} 
	}
}
