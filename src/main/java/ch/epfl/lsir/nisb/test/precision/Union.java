/*
 * Merges the edge mappings of several graphs into one nested count table and writes it to a text
 * file. Each unionMap overload first gathers edge maps, either by parsing every entry of a folder
 * and reading its graph through DataAccess, or from two graphs passed in. It then calls union to
 * fill the unionMap field and printUnionMap to write it out. The field is never cleared, so
 * repeated calls on one instance add to the counts already there.
 */
package ch.epfl.lsir.nisb.test.precision;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class Union {
	/**
	 * Keyed by edge source id joined to a mapping key with "$$", then by edge target id, then by
	 * mapping target name, holding how many edges across all input graphs gave that triple.
	 */
	private HashMap<String,HashMap<Integer,HashMap<String,Integer>>> unionMap = new HashMap<String,HashMap<Integer,HashMap<String,Integer>>>();
	public void unionMap(String inputFolder, String outputFile)
	{
		File folder = new File(inputFolder);
		File[] listOfFiles = folder.listFiles();
		// listFiles returns null when inputFolder is not a readable directory, and length would
		// then throw.
		int len = listOfFiles.length;
		System.out.println("number of files in this foldr are "+len);
		int count=0;
		List<Map<String,Edge>> list = new ArrayList<Map<String,Edge>>();
		for(File file:listOfFiles){
		String filepath = file.getName();
		
		// Only the entry name comes from inputFolder; the path given to parsing always starts with
		// input/SAP_partners/, and each entry is parsed before its DataAccess read.
		new parsing("input/SAP_partners/"+ filepath+ "/").runExample();
		DataAccess dao = new DataAccess ();
		GeneralGraph graph = dao.getMicroMappingWithGroup();
		Map<String, Edge> edge = graph.getEdges();
		list.add(edge);
		
        }
		
		union(list);
		printUnionMap(outputFile);
		
	}
	public void unionMap(GeneralGraph g1, GeneralGraph g2, String outputFile)
	{
		List<Map<String,Edge>> list = new ArrayList<Map<String,Edge>>();
		Map<String, Edge> edge = g1.getEdges();
		list.add(edge);
		Map<String, Edge> edge1 = g2.getEdges();
		list.add(edge1);
		union(list);
		printUnionMap(outputFile);
		
	}
	
	

	private void union(List<Map<String,Edge>> list){

		ListIterator<Map<String,Edge>> itr = list.listIterator();
		ArrayList<String> arr = new ArrayList<String>();
		while(itr.hasNext()){
			Iterator<Edge> iterator = itr.next().values().iterator();
			while (iterator.hasNext()) {

				Edge e = iterator.next();
				// For example, an edge from 5 to 7 whose mappings hold key a naming X gives outer
				// key 5$$a, target 7 and name X; the same triple in two graphs ends as {7: {X:
				// 2}}.
				String source =  (new Integer(e.getSource())).toString();
				int tgt = (e.getTarget());
				Map<String, MappingTarget> mapping = e.getMappings();
				Iterator it = mapping.keySet().iterator();
				while(it.hasNext()){
					String key = (String) it.next();
					String targetKey = mapping.get(key).getName();
					
					key = source+"$$"+key;
					if(unionMap.containsKey(key)){
						HashMap<Integer,HashMap<String,Integer>> h = unionMap.get(key);
						// Adding the missing target map here makes the next containsKey check
						// always true, so a new target under a known key still reaches the
						// counting step.
						if(!h.containsKey(tgt)) h.put(tgt, new HashMap<String, Integer>());
						if(h.containsKey(tgt)){
							HashMap<String, Integer> hs = h.get(tgt);
							// A name already present is incremented; the put calls after it store
							// the same maps again.
							if(hs.containsKey(targetKey)){
								int i = hs.get(targetKey);
								i++;
								hs.put(targetKey, i);
								h.put(tgt, hs);
								unionMap.put(key, h);
							}
							else{
								hs.put(targetKey, 1);
							}
						}
					}
					else{
						HashMap<Integer,HashMap<String,Integer>> h = new HashMap<Integer,HashMap<String,Integer>>();
						HashMap<String, Integer> hs = new HashMap<String, Integer>();
						hs.put(targetKey, 1);
						h.put(tgt, hs);
						unionMap.put(key, h);
					}
				}
				
				
			}
		}
		
	}
	/**
	 * For every name under every key and target, writes a header with the outer key and then the
	 * name; target ids and counts are not written, and any exception is only printed.
	 */
	public void printUnionMap(String outputFile){
		
		try{
			FileWriter fstream = new FileWriter(outputFile);
			BufferedWriter out = new BufferedWriter(fstream);
			int count = 0;
			int cnt=0;
			Set set = unionMap.entrySet();
			Iterator<HashMap<String, HashMap<Integer, HashMap<String, Integer>>>> it = set.iterator();
				
			while (it.hasNext()) {
						Map.Entry me = (Map.Entry) it.next();
						
						HashMap<Integer,HashMap<String,Integer>> hm1 = (HashMap<Integer, HashMap<String, Integer>>) me.getValue();
						Set set1 = hm1.entrySet();
						Iterator<HashMap<Integer, HashMap<String, Integer>>> it1 = set1.iterator();
						while(it1.hasNext()){
							Map.Entry me1 = (Map.Entry) it1.next();
							HashMap<String,Integer> hm2 = (HashMap<String, Integer>) me1.getValue();
							cnt = cnt+ hm2.size();
							Set set2 = hm2.entrySet();
							Iterator<HashMap<String, Integer>> it2 = set2.iterator();
							while(it2.hasNext()){
								Map.Entry me2 = (Map.Entry) it2.next();
								out.append("\n\n\n\n\n\nSOURCE is..... "+me.getKey()+"              .............................................\n");
								out.append(me2.getKey()+"\n");
							}							
						}
					}
			// The size is the number of distinct source$$key entries, not the number of lines
			// written.
			System.out.println("Size of hashmap is ... "+unionMap.size());
			out.close();
			}
		catch(Exception e){
				System.out.println(e.toString());
			}
	}
	public static void main(String[] args) {
		String input = "input/SAP_partners";
		String outputFile = "output/output_Union.txt";
		Union u = new Union();
		u.unionMap(input,outputFile);		
		
		

	}

}
