/*
 * Finds, for each source attribute, the candidate targets the first graph proposes and the second
 * does not, and writes them to a file. getDifference walks g1's edges, and for each source mapped
 * on an edge takes both graphs' candidates from getCandidateTargets with the same theta, k and
 * delta. compare subtracts them, keep merges the result into hm, and printHashMap writes hm once
 * the walk ends. Sources mapped only in g2 are never visited.
 */
package ch.epfl.lsir.nisb.select;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.test.precision.parsing;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Difference {
	private String outputFile;
	/**
	 * Maps each source attribute to its kept targets; it is never cleared, so a second
	 * getDifference call on the same object also prints the first call's results.
	 */
	private Map<String,Map<String, MappingInfo>> hm=new HashMap<String, Map<String,MappingInfo>>();
	
	public Difference(String a){
		outputFile=a;
	}
	
	
	public void getDifference(GeneralGraph g1,GeneralGraph g2, double theta, int k, double delta){
		Map<String, Edge> e1 = g1.getEdges();
		Map<String, Edge> e2 = g2.getEdges();
		Iterator<String> itr1 = e1.keySet().iterator();
		
		// Edges of the two graphs are paired by their key in the edge maps. The loop is
		// driven by g1, and an edge missing from g2 keeps all of its candidates.
		while(itr1.hasNext()){
			
			String edgeKey = itr1.next();
			Edge i1 = e1.get(edgeKey);
			Edge i2 = e2.get(edgeKey);
			
			Map<String,MappingTarget> mapping1 = i1.getMappings();
			// A missing g2 edge becomes an empty map, so every source on the g1 edge takes the
			// else branch.
			Map<String,MappingTarget> mapping2 = i2 == null ? new HashMap<String,MappingTarget>() : i2.getMappings();
			Map<String,MappingInfo> mappingInfo1;
			Map<String, MappingInfo>mappingInfo2;
			
				for(String key:mapping1.keySet()){
					if(mapping2.containsKey(key)){
						MappingTarget m1=mapping1.get(key);
						MappingTarget m2=mapping2.get(key);
						mappingInfo1=m1.getCandidateTargets(theta, k, delta);
						mappingInfo2=m2.getCandidateTargets(theta, k, delta);
						
						compare(key, mappingInfo1, mappingInfo2);
						
					}
				
					else{
						MappingTarget m1=mapping1.get(key);
						mappingInfo1=m1.getCandidateTargets(theta, k, delta);
						// Even an empty candidate map creates an entry for the source, which
						// counts in the size line but prints no pair.
						keep(key, mappingInfo1);
					}
			
				}
				
				

			}
		
		printHashMap();
	}
	
	private void compare(String key, Map<String, MappingInfo> mapping1,
			Map<String, MappingInfo> mapping2) {
		
		HashMap<String, MappingInfo> mapping=new HashMap<String, MappingInfo>();//used to store the difference
						
		
		// Keeps g1's MappingInfo for each target that g2 lacks, e.g. g1 {a, b, c} against g2 {b}
		// keeps a and c.
		for(String target:mapping1.keySet()){
			if (!mapping2.containsKey(target)){
				MappingInfo m=mapping1.get(target);
				mapping.put(target, m);
			}
			
		}
		
		// When g2 covers every target nothing is stored, so the source may be absent from the
		// output.
		if(!mapping.isEmpty()){
			keep(key, mapping);
		}
		
			
		}

	/**
	 * The key is the source attribute, which has a mapping on every edge of its schema, so the
	 * targets of each edge are added to those already kept.
	 */
	private void keep(String key, Map<String, MappingInfo> targets) {
		hm.computeIfAbsent(key, k -> new HashMap<String, MappingInfo>()).putAll(targets);
	}
		
	private void printHashMap() {
		try{
	    	  FileWriter fstream= new FileWriter(outputFile);
	    	  BufferedWriter out = new BufferedWriter(fstream);
	    	  // The first line gives the number of sources, then each source-target pair follows
	    	  // on its own line with blank lines between.
	    	  out.append("size of hashmap is "+hm.size());
	    	  for(String key: hm.keySet()){
	    		  Map<String,MappingInfo> mappingInfo= hm.get(key);
	    		  
	    		  for(String target:mappingInfo.keySet()){
	    			  out.append("\n"+key+"----------------->"+target+"\n");
	    		  }
	    	  }
	    	  
	    	  out.close();
	      }
	      catch(Exception e){
	    	  System.out.println("Here is the exception"+e.getMessage());
	      }
			
	}


	public static void main(String args[]){
		// Compares the generated mapping with the golden one.
		new parsing("input/SAP_partners/generatedMapping/").runExample();
		DataAccess dao1=new DataAccess();
		GeneralGraph g1=dao1.getMicroMappingWithGroup();
		new parsing("input/SAP_partners/goldenmapping/").runExample();
		DataAccess dao2=new DataAccess();
		GeneralGraph g2=dao2.getMicroMappingWithGroup();
		Difference d=new Difference("output/difference.txt");
		d.getDifference(g1, g2, 0.7, 3, 0.5);
	}
}
