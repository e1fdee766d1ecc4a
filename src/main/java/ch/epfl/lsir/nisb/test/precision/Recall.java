package ch.epfl.lsir.nisb.test.precision;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/*This class will take as input a set of file which contains the partners. Recall computation took two partners A, B. gold_Graph
 * is of B and graph is of A.
 * 
 * */
public class Recall {
private GeneralGraph graph, gold_graph;
private double recallArray[][];
private int len;

/*
 * mapping is the mapping of an edge of graph and gold_mapping is the mapping of the matching edge of gold_graph.
 * */
public double calculateRecallFromGeneralGraph(){
	

	// Edges of the two graphs are paired by key in their edge maps.
	Map<String, Edge> edge = graph.getEdges();
	Map<String, Edge> gold_edge = gold_graph.getEdges();
	Iterator<String> iterator = edge.keySet().iterator();
	int total_edge=0;
	double rec=0;
	// Edges present in only one graph, and gold edges with no mappings, are ignored.
	while (iterator.hasNext()) {

		String edgeKey = iterator.next();
		Edge e = edge.get(edgeKey);
		Edge g_e = gold_edge.get(edgeKey);
		if (g_e == null || g_e.getMappings().isEmpty()) {
			continue;
		}
		
		total_edge++;
		Map<String, MappingTarget> mapping = e.getMappings();
		Map<String, MappingTarget> gold_mapping = g_e.getMappings();
		Iterator it = mapping.keySet().iterator();
		Iterator g_it = gold_mapping.keySet().iterator();
		int count=0;
		
        int total = mapping.size();
        int actual = gold_mapping.size();
		// Walks the gold edge's keys, so recall counts gold keys that graph maps to a target of
		// the same name.
		while(g_it.hasNext()){
			String key = (String) g_it.next();
			if(mapping.containsKey(key)){
				MappingTarget m = mapping.get(key);
				MappingTarget g_m = gold_mapping.get(key);
				if(m.getName().equals(g_m.getName())){
					count++;
				}
				}
			
		}
		System.out.println("count-->"+count+"    toatl-->"+total+"   actual-->"+actual);
		
		// Divides by the gold mapping size; for example count 3 of actual 4 adds 0.75. Gold edges
		// with no mappings were skipped above.
		rec+= (double)count/(double)actual;
		
		
	}
	// Average over compared edge pairs; with no pairs this is 0/0 and returns NaN.
	double final_recall = rec/total_edge;
	return final_recall;
	
}
/**
 * Fills a len x len matrix where row i uses folder entry i as graph and column j uses entry j as
 * gold_graph.
 */
public void CalculateRecallArray(String path){
	

	File folder = new File(path);
	File[] listOfFiles = folder.listFiles();
	// listFiles returns null when path is not a readable directory, which throws here.
	len = listOfFiles.length;
	
	System.out.println("number of files in this foldr are "+len);
	 recallArray = new double[len][len];
	for (int i = 0; i < len; i++)
	{
		for(int j=0; j<len; j++){
			if(i==j){
				recallArray[i][j]=1;
			}
			else
				recallArray[i][j]=0;
		}
	}
	

	for (int i = 0; i < len; i++)
	{
		String filepath = listOfFiles[i].getName();
		
		// Only the entry name from path is used; the data is reparsed from the fixed relative
		// folder input/SAP_partners, so path must list the same names.
		new parsing("input/SAP_partners/"+ filepath+ "/").runExample();
		
		DataAccess dao = new DataAccess();
		graph = dao.getMicroMappingWithGroup();
		System.out.println("input/SAP_partners/"+ filepath+ "/");
		for(int j=0; j<len; j++){
			String gold_filepath = listOfFiles[j].getName();
		
			// Each pair reparses both entries, so the parse and load run len + len*len times.
			new parsing("input/SAP_partners/"+ gold_filepath+ "/").runExample();
			
			DataAccess dao1 = new DataAccess();
			gold_graph = dao1.getMicroMappingWithGroup();
			System.out.println("value of j is "+j );
			System.out.println("Gold file is input/SAP_partners/"+ gold_filepath+ "/");
			double rec = calculateRecallFromGeneralGraph();
			System.out.println("the recall of this mapping is  "+rec);
			// Overwrites the 1 and 0 defaults set above, including the diagonal.
			recallArray[i][j] = rec;
		}
		
	}
	
	System.out.println(".......RECALL ARRAY..............");
	for (int i = 0; i < len; i++)
	{
		for(int j=0; j<len; j++){
			System.out.print(recallArray[i][j]);
			System.out.print("\t");
			
		}
		System.out.println();
	}
}
public static void main(String[] args) {
	Recall r = new Recall();
	r.CalculateRecallArray("input/SAP_partners");
	}
	}
