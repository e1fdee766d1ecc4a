package ch.epfl.lsir.nisb.algorithms.detector.parapath;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespParaPath;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaParaPath;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Computes the sources of possible problems by parallel path attribute correspondence analysis.
 */
public class AttributeParaPathDetector {
	

	/**
	 * Detect {@link ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath}
	 * @param paths list of {@link ch.epfl.lsir.nisb.algorithms.datastructure.SchemaParaPath}
	 * @param g graph
	 * @return {@link ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespParaPath}
	 */
	static public AttCorrespParaPath detectMappingParaPath(List<SchemaParaPath> paths, GeneralGraph g)
	{
		
		// Collects positive and negative parallel-path pairs; a source whose chain is complete on
		// one path is compared against every other path whose first edge maps the same source.
		AttCorrespParaPath probMMParaPaths = new AttCorrespParaPath();
		
		// A source is processed once across all paths: after its first complete chain, later paths
		// skip it even if they also start with it.
		List<String> detectedPathSrcs = new ArrayList<String>(); // consider all the sources detected
		
		for(SchemaParaPath path: paths)		{
			
			LinkedList<Edge> edges = path.getEdges();
			
			Iterator<Edge> edgeIterat = edges.iterator();
			
			// Assumes every path has at least one edge; an empty edge list throws
			// NoSuchElementException here.
			Map<String, MappingTarget> mapping0 = edgeIterat.next().getMappings();
			
			Set<String> keys  = mapping0.keySet();
			
			Iterator<String> iterator = keys.iterator();			
			while(iterator.hasNext()) // for all sources in the mapping of the first path segment
			{
				boolean complet = true;
				String source = iterator.next();
				if(!detectedPathSrcs.contains(source))
				{
					String target = mapping0.get(source).getName();
					double weight = mapping0.get(source).getWeight();
					ArrayList<String> pathAttSeq = new ArrayList<String>();
					// pathAttSeq holds one mapping-target id per edge, in edge order, so its
					// length equals the number of edges when the chain completes.
					pathAttSeq.add(mapping0.get(source).getMappingTargetID());
					String mappingPath = source+"-"+weight+"-TO-"+target; // a string presentation of the mapping path for output
					
					// Follows the chain edge by edge: each target's name becomes the key looked up
					// in the next edge's mapping.
					while(edgeIterat.hasNext()) // scan the mapping of this path
					{
						Map<String, MappingTarget> mapping = edgeIterat.next().getMappings();
						if(mapping.containsKey(target)) // this target is in the next segment mapping
						{
							pathAttSeq.add(mapping.get(target).getMappingTargetID());
							weight = mapping.get(target).getWeight();
							target = mapping.get(target).getName();
							mappingPath += "-"+weight+"-TO-"+target;
						}
						else
						{
							complet = false;
							break;
						}
					}// path segment travel end
					if(complet)
					{
						detectedPathSrcs.add(source);

						// such source is complete on this path, lock the source target 
						for(SchemaParaPath otherpath: paths)
						{
							// Comparison uses equals on SchemaParaPath, so a path equal to the
							// current one is never paired with it.
							if(! otherpath.equals(path) && otherpath.getEdges().get(0).getMappings().containsKey(source)) // another "head"
							{
								complet = true;
								// The other path's chain starts at the original source, not at the
								// first edge's target, so its first lookup uses the source key.
								String othertarget = source;
								String othermappingPath = source;
								
								LinkedList<Edge> otheredges = otherpath.getEdges();
								Iterator<Edge> otheredgeIterat = otheredges.iterator();
								ArrayList<String> paraPathAttSeq = new ArrayList<String>();

								while(otheredgeIterat.hasNext())
								{
									Map<String, MappingTarget> mapping = otheredgeIterat.next().getMappings();
									
									if(mapping.containsKey(othertarget))
									{
										double otherweight = mapping.get(othertarget).getWeight();
										paraPathAttSeq.add(mapping.get(othertarget).getMappingTargetID());
										othertarget = mapping.get(othertarget).getName();
										othermappingPath += "-"+otherweight+"-TO-"+othertarget;
									}
									else
									{
										complet = false;
										break;
									}										
								}
								
								//if not complete, or if target or othertarget is null or empty, skip this 
								if(!complet || target==null|| target.isEmpty() || othertarget==null || othertarget.isEmpty())
								{
									continue;
								}
								
								// extract schema id from the path tail hyperedge
								int schemaID = Integer.parseInt(Edge.getTargetStringID(edges.getLast().getLabel()));
								// Identical end attributes, or ends the graph puts in the same
								// group for this schema, make a positive pair; any other pair is
								// negative.
								if(target.equals(othertarget) || g.isSameGroup(schemaID, target, othertarget)){// positive claim.
																		
									List<List<String>> attSeq = new ArrayList<List<String>>();
									attSeq.add(pathAttSeq);
									attSeq.add(paraPathAttSeq);
									MicroMappingParaPath mmParaPath = new MicroMappingParaPath(path, attSeq, g);
									probMMParaPaths.addPosParaPath(mmParaPath);
									
								}
								else
								{
									
									List<List<String>> attSeq = new ArrayList<List<String>>();
									attSeq.add(pathAttSeq);
									attSeq.add(paraPathAttSeq);
									MicroMappingParaPath mmParaPath = new MicroMappingParaPath(path, attSeq, g);								
									probMMParaPaths.addNegParaPath(mmParaPath);
								}
							}
						}
						
					}// complete path
					// The edge iterator is exhausted or stopped early by the chain walk, so it is
					// rebuilt and the first edge skipped before the next source is tried.
					edgeIterat = edges.iterator(); //exhausted
					edgeIterat.next(); //skip first edge
				}
			} 
		}
		
		return probMMParaPaths;
	}
	

	/**
	 * Detect absent attribute mappings
	 * @param paths list of {@link ch.epfl.lsir.nisb.algorithms.datastructure.SchemaParaPath}
	 * @param g graph
	 * @return the parallel paths with missing attribute correspondences
	 */
	static public List<MicroMappingParaPath> detectMappingParaPathMissingCorresp(List<SchemaParaPath> paths, GeneralGraph g)
	{
		
		// Same chain walk as detectMappingParaPath, but reports other paths whose chain breaks,
		// together with the candidate attributes that could have continued it.
		List<MicroMappingParaPath> correspParaPaths = new ArrayList<MicroMappingParaPath>();
		
		List<String> detectedPathSrcs = new ArrayList<String>(); // consider all the sources detected
		
		for(SchemaParaPath path: paths)		{
			
			LinkedList<Edge> edges = path.getEdges();
			
			Iterator<Edge> edgeIterat = edges.iterator();
			
			Map<String, MappingTarget> mapping0 = edgeIterat.next().getMappings();
			
			Set<String> keys  = mapping0.keySet();
			
			Iterator<String> iterator = keys.iterator();			
			while(iterator.hasNext()) // for all sources in the mapping of the first path segment
			{
				boolean complet = true;
				String source = iterator.next();
				if(!detectedPathSrcs.contains(source))
				{
					String target = mapping0.get(source).getName();
					double weight = mapping0.get(source).getWeight();
					ArrayList<String> pathAttSeq = new ArrayList<String>();
					pathAttSeq.add(mapping0.get(source).getMappingTargetID());
					String mappingPath = source+"-"+weight+"-TO-"+target; // a string presentation of the mapping path for output
					
					while(edgeIterat.hasNext()) // scan the mapping of this path
					{
						Map<String, MappingTarget> mapping = edgeIterat.next().getMappings();
						if(mapping.containsKey(target)) // this target is in the next segment mapping
						{
							pathAttSeq.add(mapping.get(target).getMappingTargetID());
							weight = mapping.get(target).getWeight();
							target = mapping.get(target).getName();
							mappingPath += "-"+weight+"-TO-"+target;
						}
						else
						{
							complet = false;
							break;
						}
					}// path segment travel end
					if(complet)
					{
						detectedPathSrcs.add(source);

						// such source is complete on this path, lock the source target 
						for(SchemaParaPath otherpath: paths)
						{
							if(! otherpath.equals(path) && otherpath.getEdges().get(0).getMappings().containsKey(source)) // another "head"
							{
								complet = true;
								String othertarget = source;
								String othermappingPath = source;
								
								LinkedList<Edge> otheredges = otherpath.getEdges();
								Iterator<Edge> otheredgeIterat = otheredges.iterator();
								ArrayList<String> paraPathAttSeq = new ArrayList<String>();
								Edge curEdge=null;

								while(otheredgeIterat.hasNext())
								{
									curEdge = otheredgeIterat.next();
									Map<String, MappingTarget> mapping = curEdge.getMappings();
									
									if(mapping.containsKey(othertarget))
									{
										// An entry that is present but empty counts as a break,
										// just like a missing key.
										if(mapping.get(othertarget).isEmpty()){// mapping address is empty
											complet=false;
											break;										
										}
										double otherweight = mapping.get(othertarget).getWeight();
										paraPathAttSeq.add(mapping.get(othertarget).getMappingTargetID());
										othertarget = mapping.get(othertarget).getName();
										othermappingPath += "-"+otherweight+"-TO-"+othertarget;
									}
									else
									{
										complet = false;
										break;
									}										
								}
								
								//if complete, or if target is null or empty, skip this 
								if(complet ||target==null|| target.equalsIgnoreCase(""))
								{
									continue;
								}
								//othertarget has no nonempty mapping on curEdge
								LinkedList<String> queue = new LinkedList<String>();
								// Walks the other path backwards from its end, starting at the
								// current path's final target, so the queue ends up holding
								// attributes that lead to it.
								queue.offer(target); // start from target which is from a nonempty address mapping
								
								// find the differences by BFS
								Iterator<Edge> revEdgeIterat = otheredges.descendingIterator();
								while(revEdgeIterat.hasNext()){
									Edge revCurEdge = revEdgeIterat.next();								
									
									// curEdge is the edge where the forward walk broke; the
									// backward walk stops before it, so queue holds sources of the
									// edge just after curEdge.
									if(revCurEdge==curEdge){// until reaching the curEdge
										break;
									}
									Map<String, MappingTarget> mapping = revCurEdge.getMappings();
									// count freezes the layer size so only the nodes from the
									// previous edge are expanded; names added in this pass wait
									// for the next edge.
									int count = queue.size();
									while((!queue.isEmpty()) && count>0){						
										String tmpTarget=queue.poll(); // get one node from the queue
										count--;// the number of nodes in this layer
										Iterator<String> keySetIterat = mapping.keySet().iterator();
										while(keySetIterat.hasNext()){
											String src = keySetIterat.next();
											// Names are compared ignoring case, so attributes
											// differing only in case are treated as the same.
											if (tmpTarget.equalsIgnoreCase(mapping.get(src).getName())){ // find the potential candidate set
												queue.offer(src);											
											}
										}
									}
								}
								
								// handle multiple mappings
								LinkedList<String> valueList = new LinkedList<String>();
								// Iterates over a copy because queue is changed inside the loop.
								valueList.addAll(queue);
								
								Iterator<String> valueIterator = valueList.iterator();
								
								while(valueIterator.hasNext()){
									String tmpTarget = valueIterator.next();						
									
									Iterator<String> keySetIterat = curEdge.getMappings().keySet().iterator();
									while(keySetIterat.hasNext()){
										String src = keySetIterat.next();								
										if (tmpTarget.equalsIgnoreCase(curEdge.getMappings().get(src).getName())){
											// note that the same mappingTarget has two sources: one cardinality-relevant, one cardinality-irrelevant
											// e.g., mapping E1: b -(1.0)-> y, b -(-1.0)-> y											
											// E1 is curEdge
											queue.remove(tmpTarget);
										}
									}
								}
							
								// output all the detected missing mappings 
								Iterator<String> queueIterator = queue.iterator();
								while(queueIterator.hasNext()){
									String src = queueIterator.next();								
									
									List<List<String>> attSeq = new ArrayList<List<String>>();
									attSeq.add(pathAttSeq);
									attSeq.add(paraPathAttSeq);
									
									// add tail 
									String othertargetTail = src;
									ArrayList<String> paraPathAttSeqTail = new ArrayList<String>();
									
									Iterator<Edge> It = otheredges.iterator();
									while(It.hasNext()){// skip chunk
										if(It.next()==curEdge){
											break;
										}
									}
									while(It.hasNext()){// travel chunk for the tail 
										Map<String, MappingTarget> mapping = It.next().getMappings();								
										// Throws NullPointerException if the candidate has no
										// entry in a later edge.
										MappingTarget tailTarget = getIgnoreCase(mapping, othertargetTail);
										paraPathAttSeqTail.add(tailTarget.getMappingTargetID()); // othertargetTail should exist in the last edge!
										othertargetTail = tailTarget.getName();
									}
									attSeq.add(paraPathAttSeqTail);
									// output
									correspParaPaths.add(new MicroMappingParaPath(path, attSeq, g));
								}
							}
						}						
					}// complete path
					edgeIterat = edges.iterator(); //exhausted
					edgeIterat.next(); //skip first edge
				}
			} 
		}
		
		return correspParaPaths;
	}

	/**
	 * Looks up a mapping entry by key, falling back to a key that differs only in letter case.
	 */
	private static MappingTarget getIgnoreCase(Map<String, MappingTarget> mapping, String key)
	{
		MappingTarget exact = mapping.get(key);
		if(exact != null){
			return exact;
		}
		for(Map.Entry<String, MappingTarget> entry: mapping.entrySet()){
			if(entry.getKey().equalsIgnoreCase(key)){
				return entry.getValue();
			}
		}
		return null;
	}

}
