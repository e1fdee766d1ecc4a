/*
 * Finds the mappings on which all input graphs agree. intersection counts how many input edge maps
 * hold each combination of source id plus mapping key, target id and target name.
 * printIntersectionMap keeps the names whose count equals len, the number of inputs, and stores
 * them in hm and the output file. Inputs are either every entry of a folder, each parsed and then
 * read through DataAccess, or two given graphs. intersectionMap, hm and len live on the instance,
 * so counts add up across calls on the same object.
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

public class Intersection {

	private HashMap<String , String> hm = new HashMap<String, String>();

	/**
	 * Nesting: "source$$mappingKey" to edge target id to target name to the number of inputs
	 * holding it.
	 */
	private HashMap<String,HashMap<Integer,HashMap<String, Integer>>> intersectionMap = new HashMap<String,HashMap<Integer,HashMap<String, Integer>>>();
	/**
	 * The count a name must reach to be kept, which is the number of input maps.
	 */
	private int len;

	public HashMap<String, String> intersectionMap(String inputFolder, String outputFile){
		File folder = new File(inputFolder);
		File[] listOfFiles = folder.listFiles(); 
		// Every entry in the folder counts toward len, and each entry's name is resolved as a
		// folder under input/SAP_partners/.
		len =  listOfFiles.length;
		System.out.println("number of files in this foldr are "+len);
		int count = 0;
		List<Map<String,Edge>> list = new ArrayList<Map<String,Edge>>();

		for (File file : listOfFiles) {
			String filepath=file.getName();
			new parsing("input/SAP_partners/"+filepath+"/").runExample();
			DataAccess dao  = new DataAccess();
			GeneralGraph graph = dao.getMicroMappingWithGroup();
			Map<String, Edge> edge = graph.getEdges();
			list.add(edge);
		}
		intersection(list);
		printIntersectionMap(outputFile);
		return hm;
	}
	public HashMap<String, String> intersectionMap(GeneralGraph g1, GeneralGraph g2, String outputFile){

		List<Map<String,Edge>> list = new ArrayList<Map<String,Edge>>();


		Map<String,Edge> edge = g1.getEdges();
		list.add(edge);
		Map<String, Edge> edge1  =g2.getEdges();
		list.add(edge1);
		intersection(list);
		// Set before printing, where it is read: with two graphs, a name is kept only if both
		// contain it.
		len = 2;
		printIntersectionMap(outputFile);
		return hm;
	}

	private void intersection(List<Map<String, Edge>> list) {
		ListIterator<Map<String, Edge>> itr = list.listIterator();
		List<HashMap<Integer,String>> index = new ArrayList<HashMap<Integer,String>>();
		while(itr.hasNext()){
			Iterator<Edge> iterator = itr.next().values().iterator();

			while(iterator.hasNext()){
				Edge e = iterator.next();	
				// The source id joins the key so the same mapping key on edges with different
				// sources is counted apart; source 7 and key "x" give "7$$x".
				String source = new Integer(e.getSource()).toString();				
				int tgt = e.getTarget();				
				Map<String, MappingTarget> mapping = e.getMappings();

				Iterator it =mapping.keySet().iterator();
				while(it.hasNext()){
					String key = (String) it.next();

					String targetKey =mapping.get(key).getName();
					key = source+"$$"+key;					
					if(intersectionMap.containsKey(key)){//SOURCE ALREADY PRESENT

						HashMap<Integer, HashMap<String, Integer>> h = (HashMap<Integer, HashMap<String, Integer>>)intersectionMap.get(key);
						// An empty bucket is created for an unseen target, so the branch below
						// always runs for an existing source key.
						if(!h.containsKey(tgt)) h.put(tgt, new HashMap<String, Integer>());
						if(h.containsKey(tgt)){//TARGET ALREADY PRESENT
							HashMap<String, Integer> hs =	h.get(tgt);
							// Example: the first graph holding source 7, key x, target 12 and name
							// "Y" stores 1 in the new-source branch. A second graph with the same
							// mapping raises the count to 2 here.
							if(hs.containsKey(targetKey)){//TARGETKEY ALWARDY PRESENT
								int i = hs.get(targetKey).intValue();
								i = i+1; 
								hs.put(targetKey, i);
								h.put(tgt, hs);
								intersectionMap.put(key, h);
							}else{//TARGETKEY NOT PRESENT
								hs.put(targetKey, 1);

							}

						}

					} else {// NO SOURCE IN MAP FOUND
						HashMap<Integer ,HashMap<String, Integer>> h1 = new HashMap<Integer ,HashMap<String, Integer>>();
						HashMap<String, Integer> hs1 = new HashMap<String, Integer>();
						hs1.put(targetKey, 1);
						h1.put(tgt, hs1);
						intersectionMap.put(key,h1);
					}
				}	
			}

		}
	}


	private void printIntersectionMap(String outputFile){
		int count=0;
		try{
			FileWriter fstream = new FileWriter(outputFile);
			BufferedWriter out = new BufferedWriter(fstream);
			int cnt = 0;
			Set set = intersectionMap.entrySet();
			Iterator<HashMap<String,HashMap<Integer,HashMap<String,Integer>>>> it = set.iterator();
			while(it.hasNext()) {
				Map.Entry me = (Map.Entry) it.next();
				HashMap<Integer,HashMap<String,Integer>> hm1=(HashMap<Integer, HashMap<String, Integer>>) me.getValue();

				Set set1 = hm1.entrySet();
				Iterator<HashMap<Integer,HashMap<String,Integer>>> it1 = set1.iterator();
				while(it1.hasNext()){
					Map.Entry me1 = (Map.Entry) it1.next();
	
					HashMap<String,Integer> hm2=(HashMap<String, Integer>) me1.getValue();
					cnt = cnt+hm2.size();	

					Set set2 = hm2.entrySet();
					Iterator<HashMap<String,Integer>> it2 = set2.iterator();
					while(it2.hasNext()){
						Map.Entry me2 = (Map.Entry) it2.next();
					System.out.println(len);
						// When more than one name for a source key reaches len, for example under
						// different target ids, hm keeps the last one reached. The line written
						// below is always the name just stored.
						if(((Integer) me2.getValue()).intValue() == len){
							hm.put((String)me.getKey(),(String)me2.getKey());
							out.append("\n\n\n\n\n\nSOURCE is..... "+me.getKey()+"              .............................................\n");
							out.append(hm.get(me.getKey())+"\n");
						}
					}
				}
			}
			System.out.println("Size of hashmap is ... "+hm.size());
			out.close();

		}
		catch (Exception e){
			// Any exception while writing is printed and not rethrown.
			System.out.println(e.toString());
		}
	}// end of function

	/**
	 * Intersects the mappings of every entry under input/SAP_partners.
	 */
	public static void main(String[] args){
		String input ="input/SAP_partners";
		String outputFile = "output/output_intersection.txt";
		new Intersection().intersectionMap(input,outputFile);
	}
}
