/*
 * Merges the candidate targets that two mapping graphs give each source attribute into one map per
 * source. getUnion walks g1's edges, and for each source on an edge combines both graphs'
 * candidates in compare when both map it, or takes one side's candidates alone otherwise. print
 * writes the resulting source-target pairs to outputFile.
 */
package ch.epfl.lsir.nisb.select;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Union {
	private String outputFile;
	private Map<String,Map<String,MappingInfo>> hm=new HashMap<String,Map<String,MappingInfo>>();
	public Union(String a){
		outputFile=a;
	}
	
	/**
	 * Edges are paired by their key in the edge maps, driven by g1; an edge missing from g2 keeps
	 * all of its candidates.
	 */
	public void getUnion(GeneralGraph g1, GeneralGraph g2, int theta, int k, int delta){
		Map<String, Edge> e1 = g1.getEdges();
		Map<String, Edge> e2 = g2.getEdges();
		Iterator<String> itr1 = e1.keySet().iterator();
		
		while(itr1.hasNext()){
			
			String edgeKey = itr1.next();
			Edge i1 = e1.get(edgeKey);
			Edge i2 = e2.get(edgeKey);
			
			Map<String,MappingTarget> mapping1 = i1.getMappings();
			// A missing g2 edge becomes an empty map, so all of g1's sources take the else branch
			// and the second loop adds nothing; edges found only in g2 are never visited.
			Map<String,MappingTarget> mapping2 = i2 == null ? new HashMap<String,MappingTarget>() : i2.getMappings();
			Map<String,MappingInfo> mappingInfo1;
			Map<String, MappingInfo>mappingInfo2;
			
			Iterator<String> itr3=mapping1.keySet().iterator();
			
			while(itr3.hasNext()){
				
			String key1=itr3.next();
			if(mapping2.containsKey(key1)){
				
				mappingInfo1=mapping1.get(key1).getCandidateTargets();
				mappingInfo2=mapping2.get(key1).getCandidateTargets();
				compare(key1,mappingInfo1,mappingInfo2);
				
			}
			
			else{
				mappingInfo1=mapping1.get(key1).getCandidateTargets();
				// put replaces any entry an earlier edge stored for this source.
				hm.put(key1, mappingInfo1);
			
			}
			}
			
			// Adds sources that only g2 maps on this edge, with all of g2's candidates.
			Iterator<String> itr4=mapping2.keySet().iterator();
			
			while(itr4.hasNext()){
				
				String key2=itr4.next();
				
				if(!mapping1.containsKey(key2)){
					mappingInfo2=mapping2.get(key2).getCandidateTargets();
					hm.put(key2, mappingInfo2);
				
				}
				
				}
				
		}
		
	}

	private void compare(String key1, Map<String, MappingInfo> mappingInfo1,
			Map<String, MappingInfo> mappingInfo2) {
		// g1's targets missing from g2 are added into g2's map itself, which is then stored, so a
		// target in both keeps g2's MappingInfo; g1 {a, b} with g2 {b, c} gives {a, b, c}, with b
		// taken from g2.
		for(String target:mappingInfo1.keySet()){
			
			if (!mappingInfo2.containsKey(target)){
				mappingInfo2.put(target, mappingInfo1.get(target));
					
				
			}
				
		}
			hm.put(key1, mappingInfo2);
	}

	

	private void print() {
		try{
   	  FileWriter fstream= new FileWriter(outputFile);
   	  BufferedWriter out = new BufferedWriter(fstream);
   	
   	  
   	  // Each source-target pair is written on its own line, wrapped in newlines.
   	  for(String key: hm.keySet()){
   		  Map<String,MappingInfo> mappingInfo= hm.get(key);
   		  
   		  for(String target:mappingInfo.keySet()){
   			  out.append("\n"+key+"---------------------"+target+"\n");
   			 
   		  }
   	  }
   	  
	   }
     
	     catch(Exception e){
	   	  System.out.println(e);
	     }
	}

	

}
