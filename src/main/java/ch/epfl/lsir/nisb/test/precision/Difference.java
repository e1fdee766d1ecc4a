/*
 * Lists mappings of one graph that a reference does not match. Both overloads walk every edge of
 * g1 and every mapping key on it. A key goes into differenceMap when its target name is absent or
 * different in the reference, which is either the same-keyed edge of a second graph or a flat
 * key-to-name map. differenceMap lives on the instance, so a second call on the same object keeps
 * earlier entries. The collected entries are written to the output file at the end.
 */
package ch.epfl.lsir.nisb.test.precision;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Difference {
	private Map<String, Edge> hm1 = new HashMap<String,Edge>();
	private Map<String, Edge> hm2 = new HashMap<String,Edge>();
	/**
	 * Keyed by mapping key; if a key differs on several edges, the last target found replaces the
	 * earlier ones.
	 */
	private HashMap<String,MappingTarget> differenceMap = new HashMap<String,MappingTarget>();
	
	public void getDifference(GeneralGraph g1, GeneralGraph g2, String outputFile){
		hm1 = g1.getEdges(); 
		hm2 = g2.getEdges(); 
		
		// Edges of the two graphs are paired by key; an edge missing from the second graph counts
		// as having no mappings.
		Iterator<String> itr = hm1.keySet().iterator();
		
		while(itr.hasNext()){
			String edgeKey = itr.next();
			Edge e = hm1.get(edgeKey);	
			Edge e1= hm2.get(edgeKey);
			
			Map<String, MappingTarget> mapping = e.getMappings();
			Map<String, MappingTarget> mapping1 = e1 == null ? new HashMap<String, MappingTarget>() : e1.getMappings();
			
			Iterator<String> iterator = mapping.keySet().iterator();
			while(iterator.hasNext()){
				String key = iterator.next();
				MappingTarget mt = mapping.get(key);
				// Example: if g1 maps k to "A" and the paired g2 edge maps k to "B" or lacks k,
				// then k is stored with target "A". Keys that only g2 has are never reported.
				if(!mapping1.containsKey(key))
					differenceMap.put(key, mt);		
				else{
					MappingTarget mt1 = mapping1.get(key);
					String target = mt.getName();
					String target1 = mt1.getName();
					
					if(!target.equals(target1))
					differenceMap.put(key, mt);
				}
			}//while
		}//while
		printDifferenceMap(outputFile);
	}// end of function
	
	/**
	 * Runs the same check against a flat map of mapping key to target name, ignoring which edge a
	 * key came from.
	 */
	public void getDifference(GeneralGraph g1, HashMap<String, String> hm, String outputFile){
		hm1 = g1.getEdges(); 

		Iterator<Edge> itr = hm1.values().iterator();
		while(itr.hasNext()){
			Edge e = itr.next();	
			
			Map<String, MappingTarget> mapping = e.getMappings();
			
			Iterator<String> iterator = mapping.keySet().iterator();
			while(iterator.hasNext()){
				String key = iterator.next();
				MappingTarget mt = mapping.get(key);
				if(!hm.containsKey(key))
					differenceMap.put(key, mt);		
				else{
					String target= mt.getName();
					String target1 = hm.get(key);
					
					if(!target.equals(target1))
					differenceMap.put(key, mt);
				}
			}//while
		}//while
		printDifferenceMap(outputFile);
	}// end of function
	private void printDifferenceMap(String outputFile){
		try{
	  	  	  FileWriter fstream = new FileWriter(outputFile);
	  			BufferedWriter out = new BufferedWriter(fstream);
	  			// Entries are written in HashMap order, numbered from 1, and the total is printed
	  			// to the console.
	  			Set set = differenceMap.entrySet();
	  	        Iterator<HashMap<String,MappingTarget>> iterator = set.iterator();
	  	        int count=0;
	  	     // Display elements
	  	        while(iterator.hasNext()) {
	  	        	count++;
	  	           Map.Entry me = (Map.Entry)iterator.next();
	  	           out.append("\nSource is --------  "+count+"---"+me.getKey());
	  	           MappingTarget m = (MappingTarget) me.getValue();
	  	           out.append("\nTarget is --------   ---"+m.getName());
	  	        }
	  	        System.out.println("Size of map is "+count);
	  	        out.close();
	  	  }
	  	  catch (Exception e){
	  	  // Any exception while writing is printed to the console and not rethrown.
	  	  System.out.println(e);
	  	  }
	}
	/**
	 * Compares generated mappings against golden ones; each folder is parsed right before its
	 * DataAccess read.
	 */
	public static void main(String[] args){
		
		// comparing based on differences of two graphs
		String outputFile = "output/output_division.txt";
		new parsing("input/SAP_partners/generatedMapping/").runExample();
		DataAccess dao  = new DataAccess();
		GeneralGraph g1 = dao.getMicroMappingWithGroup();
		new parsing("input/SAP_partners/goldenmapping/").runExample();
		DataAccess dao1  = new DataAccess();
		GeneralGraph g2 = dao1.getMicroMappingWithGroup();
		new Difference().getDifference(g1,g2,outputFile);
	}
}
