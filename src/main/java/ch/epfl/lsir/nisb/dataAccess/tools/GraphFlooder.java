/*
 * Expands a GeneralGraph whose edges carry per-source mapping tables, where each source maps to
 * weighted candidate targets. floodMapping first adds a reverse edge wherever only one direction
 * exists. It then creates or updates the edge x→j for each two-hop path x→y→j, with j different
 * from x. Reversal inverts an edge's table, so each candidate target becomes a source pointing
 * back with the same weight. The two-hop step chains the tables of both edges, averages the
 * weights along each chain, and merges the result into any edge already present.
 * reverse(GeneralGraph) runs only the reversal phase.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class GraphFlooder {

	/** (potentially) add reverse mappings, and transitive links
	 * e.g subClass transitive closure:
	 * from A isA B with sim_1
	 * B isA C with sim_2
	 * draw A isA C with sim_3
	 * 
	 *  Calculate sim_3
	 */
	public void floodMapping(GeneralGraph graph){
		// Reverse edges are gathered first and added afterwards, so the edge collection is not
		// changed while it is being iterated; an edge whose opposite direction already exists gets
		// no reverse.
		Set<Edge> revEdges=new HashSet<>();
		for(Edge edge: graph.getEdges().values()){
			if(!graph.hasEdge(edge.getTarget(), edge.getSource())){
				Edge revEdge=reverse(edge);
				revEdges.add(revEdge);
			}
		}
		for(Edge revE:revEdges){
			graph.addEdge(revE);
		}
		
		// Each edge x→y followed by an edge y→j closes a path, and merge adds or updates x→j; the
		// j==x check is there to leave out paths that lead back to x.
		for(Integer y:graph.getNodes().keySet()){
			for(Integer x:graph.getNodes().keySet()){
				Edge e1=graph.getEdge(Edge.genEdgeID(x, y));
				if(e1!=null){
					for(Integer j:graph.getNodes().keySet()){
						if(j==x) continue;
						Edge e2=graph.getEdge(Edge.genEdgeID(y, j));
						if(e2!=null){
							merge(graph, e1, e2);
						}
					}					
				}
			}
		}
	}

	/**
	 * Runs only the reversal phase of floodMapping, without the two-hop step.
	 */
	public void reverse(GeneralGraph graph){
		Set<Edge> revEdges=new HashSet<>();
		for(Edge edge: graph.getEdges().values()){
			if(!graph.hasEdge(edge.getTarget(), edge.getSource())){
				Edge revEdge=reverse(edge);
				revEdges.add(revEdge);				
			}
		}
		for(Edge revE:revEdges){
			graph.addEdge(revE);
		}
	}
	
	// adds the reversed mapping of e1 as a new reverse edge, or merges it into the existing one

	@SuppressWarnings("unused")
	private void reverse(GeneralGraph graph, Edge e1) {
		// The inverted table is built with the reverse edge's own label; it either becomes the new
		// edge's mapping or is merged into the tables of the reverse edge already present.
		Edge revE=graph.getEdge(e1.getTarget(),e1.getSource());
		if(revE==null){
			revE=new Edge(e1.getTarget(), e1.getSource());
			revE.setMapping(reverseMapping(revE.getLabel(), e1.getMappings()));
			graph.addEdge(revE);			
		} else{
			Map<String, MappingTarget> rev=reverseMapping(revE.getLabel(), e1.getMappings());
			revE.setMapping(mergeMapping(revE.getLabel(), revE.getMappings(), rev));
		}
	}
	
	
	private void merge(GeneralGraph graph, Edge e1, Edge e2) {
		// e1 must end where e2 starts; the composed edge runs from e1's source to e2's target, and
		// its chained tables are set on a new edge or merged into the existing one.
		Edge e3=graph.getEdge(e1.getSource(),e2.getTarget());
		if(e3==null){
			e3=new Edge(e1.getSource(), e2.getTarget());
			e3.setMapping(createMappingByTripleTransitivity(e3.getLabel(), e1.getMappings(), e2.getMappings()));
			graph.addEdge(e3);			
		} else{
			e3.setMapping(mergeMapping(e3.getLabel(), e3.getMappings(), createMappingByTripleTransitivity(e3.getLabel(), e1.getMappings(), e2.getMappings())));
		}		
	}

	private Map<String, MappingTarget> mergeMapping(String edgeLabel,
			Map<String, MappingTarget> mapping1,
			Map<String, MappingTarget> mapping2) {
		Map<String,MappingTarget> mapping3=new HashMap<>();
		// putAll copies references, so addOrUpdateTarget below also changes the MappingTarget
		// objects held by mapping1; sources found only in mapping2 get fresh MappingTarget objects
		// labelled with edgeLabel.
		mapping3.putAll(mapping1);
		for(Entry<String, MappingTarget> entry2:mapping2.entrySet()){
			String source2=entry2.getKey();
			for(Entry<String, MappingInfo> target2:entry2.getValue().getCandidateTargets().entrySet()){
				String source3=source2;
				String target3=target2.getKey();
				double weight=target2.getValue().getWeight();
				if(mapping3.containsKey(source2)){
					mapping3.get(source3).addOrUpdateTarget(target3, weight);	
				} else{
					mapping3.put(source3, new MappingTarget(edgeLabel,source3, target3, weight));
				}
			}
		}
		return mapping3;
	}

	private Map<String, MappingTarget> createMappingByTripleTransitivity(String edgeLabel,
			Map<String, MappingTarget> mapping1, Map<String, MappingTarget> mapping2) {
		Map<String, MappingTarget> mapping3=new HashMap<>();
		// Chains candidates: s maps to t with weight w1 in mapping1, and t maps to u with weight
		// w2 in mapping2, giving s→u; only targets of mapping1 that are also sources in mapping2
		// contribute, so tables with no shared key yield an empty map.
		for(Entry<String, MappingTarget> entry:mapping1.entrySet()){
			String sourceM1=entry.getKey();
			for(Entry<String, MappingInfo> entryM1:entry.getValue().getCandidateTargets().entrySet()){
				String targetM1=entryM1.getKey();
				if(mapping2.containsKey(targetM1)){
					String sourceM2=targetM1;
					for(Entry<String, MappingInfo> entryM2:mapping2.get(sourceM2).getCandidateTargets().entrySet()){
						String sourceM3=sourceM1;
						String targetM3=entryM2.getKey();
						// The two weights are averaged, e.g. w1 of 0.8 and w2 of 0.4 give 0.6.
						double weight = (entryM1.getValue().getWeight()+entryM2.getValue().getWeight())/2;
						if(!mapping3.containsKey(sourceM3)){
							mapping3.put(sourceM3, new MappingTarget(edgeLabel, sourceM3, targetM3, weight));
						} else{
							mapping3.get(sourceM3).addOrUpdateTarget(targetM3, weight);
						}
					}
				}
			}
		}
		return mapping3;
	}

	private Edge reverse(Edge edge) {
		Edge reverseEdge= new Edge(edge.getTarget(), edge.getSource());
		reverseEdge.setMapping(reverseMapping(reverseEdge.getLabel(), edge.getMappings()));
		return reverseEdge;
	}

	/**
	 * Inverts a table: {a:{x:0.9}, b:{x:0.5}} becomes {x:{a:0.9, b:0.5}}; the first source seen
	 * for x creates its MappingTarget, and later sources are added to it.
	 */
	private Map<String, MappingTarget> reverseMapping(String edgeLabel, Map<String, MappingTarget> mapping) {
		Map<String, MappingTarget> reverse=new HashMap<>();
		for(Entry<String, MappingTarget> entry:mapping.entrySet()){
			for(Entry<String,MappingInfo> targetInfo:entry.getValue().getCandidateTargets().entrySet()){
				if(reverse.containsKey(targetInfo.getKey())){
					reverse.get(targetInfo.getKey()).addTarget(entry.getKey(),targetInfo.getValue().getWeight());
				} else{
					reverse.put(targetInfo.getKey(), new MappingTarget(edgeLabel,targetInfo.getKey(), entry.getKey(),targetInfo.getValue().getWeight()));
				}
			}
		}
		return reverse;
	}
	
}
