/*
 * Dumps the candidate targets of every mapping in one parsed mapping graph, with their ranks, to a
 * text file. Candidates are chosen with the same 0.7, 3 and 0.5 thresholds that Comparison uses,
 * and all the work happens in main.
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
import java.util.Map;

public class Select {

	private HashMap<String, MappingTarget.MappingInfo> hm;
	public Select(HashMap<String, MappingTarget.MappingInfo> hm1) {
		hm=hm1;
	}

	/**
	 * iterates over all the edges and, for each mapping target of an edge, writes its candidate targets along with their ranks to the output file
	 */
	public static void main(String args[]){
		new parsing("input/SAP_partners/generatedMapping/").runExample();
		DataAccess dao= new DataAccess();
		GeneralGraph g=dao.getMicroMappingWithGroup();
		Map<String, Edge> hm = g.getEdges();
		HashMap<String, MappingInfo> h=new HashMap<String, MappingInfo>(); 
		try{
	    	  // FileWriter truncates an existing file, so each run replaces the previous listing.
	    	  FileWriter fstream= new FileWriter("output/output_select.txt");
	    	  BufferedWriter out = new BufferedWriter(fstream);
	    	  for(Edge e:hm.values()){
	    		  for(MappingTarget mp:e.getMappings().values()){
	    			  Map<String,MappingInfo> map=mp.getCandidateTargets(0.7, 3, 0.5);
	    			  for(String key:map.keySet()){
	    				
	    				out.append("\n"+key+"-----------"+map.get(key).getRank()); 
	    				
	    			  }
	    			  // One separator is written per mapping target, so a target with no
	    			  // candidates shows up as a bare separator.
	    			  out.append("\n---------------------------------------------\n");
	    				  
	    			  }
	    		  
	    	  }
	    	  
	    	  out.close();
	      }
	      catch(Exception e){
	    	  System.out.println(e);
	      }
		
	}
	
}
