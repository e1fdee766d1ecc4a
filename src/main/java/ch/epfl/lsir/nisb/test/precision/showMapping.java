/*
 * Builds the same nested count table as Union from every entry of a folder and writes it with its
 * counts. show parses each entry, reads its graph through DataAccess, passes all edge maps to
 * fillMap, then calls printMap and returns the field itself. Because the field is never reset,
 * later calls on the same instance add to, and return, the same map.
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

public class showMapping {
	/**
	 * Keyed by edge source id joined to a mapping key with "$$", then by edge target id, then by
	 * mapping target name, holding how many edges gave that triple.
	 */
	private HashMap<String,HashMap<Integer,HashMap<String,Integer>>> show = new HashMap<String,HashMap<Integer,HashMap<String,Integer>>>();
	
	public HashMap<String,HashMap<Integer,HashMap<String,Integer>>> show(String inputFolder, String outputFile){
		
		File folder = new File(inputFolder);
		File[] listOfFiles = folder.listFiles();
		// listFiles returns null when inputFolder is not a readable directory, and length would
		// then throw.
		int len = listOfFiles.length;
		System.out.println("number of files in this foldr are "+len);
		List<Map<String,Edge>> list = new ArrayList<Map<String,Edge>>();
		for(File file:listOfFiles){
			String filepath = file.getName();
			// Only the entry name comes from inputFolder; the parsed path always starts with
			// input/SAP_partners/.
			new parsing("input/SAP_partners/"+ filepath+ "/").runExample();
			DataAccess dao = new DataAccess ();
			GeneralGraph graph = dao.getMicroMappingWithGroup();
			Map<String, Edge> edge = graph.getEdges();
			list.add(edge);
			
	        }
		fillMap(list);
		printMap(outputFile);
		return show;
		
		
	}
	private void fillMap(List<Map<String,Edge>> list){
		int count = 0;
		ListIterator<Map<String,Edge>> itr = list.listIterator();
		ArrayList<String> arr = new ArrayList<String>();
		while(itr.hasNext()){
			Iterator<Edge> iterator = itr.next().values().iterator();
			while (iterator.hasNext()) {

				Edge e = iterator.next();
				String source =  (new Integer(e.getSource())).toString();
				int tgt = (e.getTarget());
				Map<String, MappingTarget> mapping = e.getMappings();
				Iterator it = mapping.keySet().iterator();
				while(it.hasNext()){
					String key = (String) it.next();
					String targetKey = mapping.get(key).getName();
					
					// For example, source 5, target 7 and key a naming X twice over the input ends
					// as show["5$$a"] = {7: {X: 2}}.
					key = source+"$$"+key;
					if(show.containsKey(key)){
						HashMap<Integer,HashMap<String,Integer>> h = show.get(key);
						count++;
						// Creating the missing target map makes the next check always true, so a
						// first name under a new target is stored with count 1.
						if(!h.containsKey(tgt)) h.put(tgt, new HashMap<String, Integer>());
						if(h.containsKey(tgt)){
							HashMap<String, Integer> hs = h.get(tgt);
							if(hs.containsKey(targetKey)){
								int i = hs.get(targetKey);
								i++;
								hs.put(targetKey, i);
								h.put(tgt, hs);
								show.put(key, h);
							}
							else{
								hs.put(targetKey, 1);
							}
						}
					}
					else{
						count++;
						HashMap<Integer,HashMap<String,Integer>> h = new HashMap<Integer,HashMap<String,Integer>>();
						HashMap<String, Integer> hs = new HashMap<String, Integer>();
						hs.put(targetKey, 1);
						h.put(tgt, hs);
						show.put(key, h);
					}
				}
				
				
			}
		}
		
	}
	private void printMap(String outputFile){
		try{
			FileWriter fstream = new FileWriter(outputFile);
			BufferedWriter out = new BufferedWriter(fstream);
			int cnt=0;
			Set set = show.entrySet();
			Iterator<HashMap<String, HashMap<Integer, HashMap<String, Integer>>>> it = set.iterator();
				
			while (it.hasNext()) {
						Map.Entry me = (Map.Entry) it.next();
						// Output nests as one header per outer key, one per target id under it,
						// then one line per name with its count.
						out.append("\n\n\n\n\n\nSOURCE is..... "+me.getKey()+"              .............................................\n");
						
						HashMap<Integer,HashMap<String,Integer>> hm1 = (HashMap<Integer, HashMap<String, Integer>>) me.getValue();
						Set set1 = hm1.entrySet();
						Iterator<HashMap<Integer, HashMap<String, Integer>>> it1 = set1.iterator();
						while(it1.hasNext()){
							Map.Entry me1 = (Map.Entry) it1.next();
							out.append("TARGET SCHEMA IS ......"+me1.getKey()+"              ...................................\n");
							HashMap<String,Integer> hm2 = (HashMap<String, Integer>) me1.getValue();
							cnt = cnt+ hm2.size();
							Set set2 = hm2.entrySet();
							Iterator<HashMap<String, Integer>> it2 = set2.iterator();
							while(it2.hasNext()){
								Map.Entry me2 = (Map.Entry) it2.next();
								out.append(me2.getKey()+"---------------------------------------------->"+me2.getValue()+"\n");
							}							
						}
					}
			
			out.close();
			}
		catch(Exception e){
				// Write failures are only printed; show still returns the filled map.
				System.out.println(e.toString());
			}
	}
	

	public static void main(String[] args) {
		String input = "input/SAP_partners";
		String outputFile = "output/output_showMapping.txt";
		showMapping s = new showMapping();
		s.show(input,outputFile);		
		

	}

}
