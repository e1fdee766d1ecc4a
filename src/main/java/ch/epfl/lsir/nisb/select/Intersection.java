/*
 * Finds, for each source attribute, the candidate targets that both graphs agree on and writes the
 * pairs to a file. getIntersection pairs g1's edges with g2's by key, and for each source mapped
 * on both edges compares the candidates each graph returns from getCandidateTargets with the same
 * theta, k and delta. compare collects the shared targets into hm, and printHashMap writes hm
 * after all edges are walked.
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

public class Intersection {
	private String outputFile;
	/**
	 * Maps each source attribute to its shared targets; entries build up across edges and across
	 * calls on the same object.
	 */
	private HashMap<String,HashMap<String,MappingInfo>> hm=new HashMap<String,HashMap<String,MappingInfo>>();
	public Intersection(String a){
		outputFile=a;
	}
	
	public void getIntersection(GeneralGraph g1,GeneralGraph g2, double theta, int k, double delta){
	Map<String, Edge> e1 = g1.getEdges();
	Map<String, Edge> e2 = g2.getEdges();
	Iterator<Map.Entry<String, Edge>> itr1 = e1.entrySet().iterator();
	
	
	// Edges are paired by map key, driven by g1; edges missing from g2 are skipped.
	while(itr1.hasNext()){
		
		Map.Entry<String, Edge> en1 = itr1.next();
		Edge i1 = en1.getValue();
		Edge i2 = e2.get(en1.getKey());
		if(i2 == null){
			continue;
		}
		
		Map<String,MappingTarget> mapping1 = i1.getMappings();
		Map<String,MappingTarget> mapping2 = i2.getMappings();
		Map<String,MappingInfo> mappingInfo1;
		Map<String, MappingInfo>mappingInfo2;
		for(Iterator<String> itr3=mapping1.keySet().iterator();itr3.hasNext();){
			String key1= itr3.next();
			
			// A source mapped on only one of the two edges adds nothing.
			if(mapping2.containsKey(key1)){
				MappingTarget m1=mapping1.get(key1);
				MappingTarget m2=mapping2.get(key1);
				mappingInfo1=m1.getCandidateTargets(theta, k, delta);
				mappingInfo2=m2.getCandidateTargets(theta, k, delta);
				
				compare(key1, mappingInfo1, mappingInfo2);
				
			}
			
		}
		
	}
	
	printHashMap();
	}


	private void compare(String key, Map<String, MappingInfo> mapping1,
			Map<String, MappingInfo> mapping2) {
		
		HashMap<String, MappingInfo> hmm=new HashMap<String, MappingInfo>();
		// Keeps only targets found in both candidate maps, with g1's MappingInfo; g1 {a, b}
		// against g2 {b, c} keeps b.
		for(String target:mapping1.keySet()){
			if (mapping2.containsKey(target)){
				MappingInfo m=mapping1.get(target);
				
				hmm.put(target, m);
				
				
			}
			
		}
		
		// The key is the source attribute, which has a mapping on every edge of its schema, so
		// the targets of each edge are added to those already kept.
		if(!hmm.isEmpty()){
			hm.computeIfAbsent(key, k -> new HashMap<String, MappingInfo>()).putAll(hmm);
		}
		
	}
	
	private void printHashMap() {
		try{
    	  FileWriter fstream= new FileWriter(outputFile);
    	  BufferedWriter out = new BufferedWriter(fstream);
    	  // The size goes to the console, not the file; the file holds only the pairs, each on a
    	  // line led by a newline.
    	  System.out.println("size of map is "+hm.size());
    	  for(String key:hm.keySet()){
    		 
    		  HashMap<String, MappingInfo> h= hm.get(key);
    		  
    		  for(String target:h.keySet()){
    			  out.append("\n"+key+"---------------------"+target);
    		  }
    		  
    		  
    	  }
    	  out.close();
		}
      
      catch(Exception e){
    	  // Any failure, such as a missing output directory, is printed to the console and ends
    	  // the write.
    	  System.out.println(e);
      }
		
	}


	public static void main(String args[]){
	new parsing("input/SAP_partners/generatedMapping/").runExample();
	DataAccess dao1=new DataAccess();
	GeneralGraph g1=dao1.getMicroMappingWithGroup();
	new parsing("input/SAP_partners/goldenmapping/").runExample();
	DataAccess dao2=new DataAccess();
	GeneralGraph g2=dao2.getMicroMappingWithGroup();
	Intersection i=new Intersection("output/difference.txt");
	// Compares the generated mapping with the golden one using 0.1, 1 and 0.05 as theta, k and
	// delta.
	i.getIntersection(g1, g2, 0.1, 1, 0.05);
}
}
