/*
 * Groups the edges of one or more graphs by edge label, keeping one MappingStatistics per label
 * and passing every edge with that label to its addSupport. calculate walks each graph's edges in
 * turn, so a later call with more graphs adds to the counts already held rather than starting
 * over.
 */
package ch.epfl.lsir.nisb.evaluation.statistics;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.util.HashMap;
import java.util.Map;

public class SupportStatistics {

	//e.g. <S21, 10>
	//edge.getlabel--> MappingStatistics
	private Map<String, MappingStatistics> _supports;
	
	public SupportStatistics(){
		_supports = new HashMap<String, MappingStatistics>();
	}
	
	public void calculate(GeneralGraph graphs[]){
		int n = graphs.length;
		if(n <= 0) return;
		
		for(int i=0; i<n; i++){
			calculate(graphs[i]);
		}
	}
	
	private void calculate(GeneralGraph graph){
		for(Edge edge: graph.getEdges().values()){
			updateSupportMap(edge);
		}
	}
	
	private void updateSupportMap(Edge edge){
		MappingStatistics ms;
		
		String edgeLabel = edge.getLabel();
		// The first edge seen for a label creates its MappingStatistics; later edges with the same
		// label go into that existing object.
		if(_supports.containsKey(edgeLabel)){
			ms = _supports.get(edgeLabel);
			ms.addSupport(edge);
		}else{
			ms = new MappingStatistics(); 
			ms.addSupport(edge);
			_supports.put(edgeLabel, ms);
		}
		
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		//print each mapping support 
		for(Map.Entry<String, MappingStatistics> entry: _supports.entrySet()){
			sb.append(entry.getKey() + "\n");
			sb.append(entry.getValue().toString());
		}
		return sb.toString();
	}
	
	/**
	 * Returns the internal map itself, not a copy, so a caller's changes show up here.
	 */
	public Map<String, MappingStatistics> getSupports(){
		return _supports;
	}
	
}
