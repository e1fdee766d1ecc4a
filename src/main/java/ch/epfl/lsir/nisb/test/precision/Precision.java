/*
 * Measures how closely one mapping graph agrees with another graph taken as gold.
 * calculatePrecisionFromGeneralGraph reads the graph and gold_graph fields, so both must be set
 * first. CalculatePrecisionArray sets them for every ordered pair of folder entries, parsing each
 * folder and then reading its graph. The results fill a len-by-len matrix that is printed to the
 * console, with the row as the tested folder and the column as the gold folder.
 */
package ch.epfl.lsir.nisb.test.precision;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class Precision {
	//take two graphs
	//retrieve edges
	//while iterating compare their mapping (n:m)
	// average over all compared edges
	private GeneralGraph graph;
	private GeneralGraph gold_graph;
	/**
	 * precisionArray[i][j] holds the precision of folder i measured against gold folder j.
	 */
	double[][] precisionArray;
	int len;
	public double calculatePrecisionFromGeneralGraph(){
		Map<String, Edge> edge = graph.getEdges();
		Map<String, Edge> gold_edge = gold_graph.getEdges();
		// Edges are paired by key; edges present in only one graph, and edges with no mappings,
		// are ignored.
		Iterator<String> iterator  = edge.keySet().iterator();
		int total_edge =0;
		double prec = 0;
		while(iterator.hasNext()){
			String edgeKey = iterator.next();
			Edge e = edge.get(edgeKey);
			Edge g_e = gold_edge.get(edgeKey);
			if (g_e == null || e.getMappings().isEmpty()) {
				continue;
			}
			total_edge++;
			Map<String, MappingTarget> mapping = e.getMappings();
			Map<String, MappingTarget> gold_mapping = g_e.getMappings();
			Iterator it =mapping.keySet().iterator();
			Iterator g_it = gold_mapping.keySet().iterator();
			int count = 0;
			// The tested edge's mapping count is the denominator; actual is only logged.
			int total = mapping.size();
			int actual = gold_mapping.size();
			// Walks the gold keys and counts those the tested edge also has with an equal target
			// name.
			while(g_it.hasNext()){
				String key = (String) g_it.next();
				if(mapping.containsKey(key)){
					MappingTarget m = mapping.get(key);
					MappingTarget g_m = gold_mapping.get(key);

					if(m.getName().equals(g_m.getName()))
						count ++;

				}
			}
			System.out.println("count-->"+count+"    toatl-->"+total+"   actual-->"+actual);
			// Divides by the edge's mapping count; 3 matches out of 4 mappings adds 0.75.
			prec = prec+((double)count/total);
		}

		// Mean of the per-edge values; edges giving 0.75 and 0.5 yield 0.625. If no edge pair is
		// compared, 0.0/0 yields NaN.
		double final_precision = (double)prec/total_edge;
		return final_precision;
	}

	public void CalculatePrecisionArray(String path){
		File folder = new File(path);
		File[] listOfFiles = folder.listFiles(); 
		len =  listOfFiles.length;
		System.out.println("number of files in this foldr are "+len);
		precisionArray = new double[len][len];

		//initialize
		for(int i =0;i<len;i++){
			for( int j=0;j<len;j++){
				// The diagonal starts at 1.0, but the loop below overwrites every cell, including
				// i == j.
				if(i ==j ){
					precisionArray[i][j] = 1.0;
				}
				else {
					precisionArray[i][j] =0.0;
				}
			}
		}
		for(int i =0;i<len;i++){
			String filepath= listOfFiles[i].getName();
			// The tested graph is read once per row, before the inner loop re-parses the gold
			// folders; each parse is followed directly by its DataAccess read.
			new parsing("input/SAP_partners/"+filepath+"/").runExample();
			DataAccess dao  = new DataAccess();
			graph = dao.getMicroMappingWithGroup();
			System.out.println("input/SAP_partners/"+filepath+"/");
			for(int j = 0;j<len;j++){
				String gold_filepath = listOfFiles[j].getName();
				// Gold folders are parsed again for every row, so n folders cost n + n*n parser
				// runs.
				new parsing("input/SAP_partners/"+gold_filepath+"/").runExample();
				DataAccess dao1  = new DataAccess();
				gold_graph = dao1.getMicroMappingWithGroup();
				System.out.println("value of j is "+j);
				System.out.println("Gold file is input/SAP_partners/"+gold_filepath+"/");
				double rec = calculatePrecisionFromGeneralGraph();
				System.out.println("the precision of this mapping is  "+rec);
				precisionArray[i][j] = rec;
			}
		}
		System.out.println(".......PRECISION ARRAY..............");
		for(int i =0;i<len;i++){			
			for( int j=0;j<len;j++){
				System.out.print(precisionArray[i][j]);
				System.out.print("\t");
			}
			System.out.println();
		}
	}
	public static void main(String[] args){
		new Precision().CalculatePrecisionArray("input/SAP_partners");
	}

}
