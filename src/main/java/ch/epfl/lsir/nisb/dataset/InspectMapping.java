/*
 * Reads every mapping file in a folder into one graph, groups its edges by their undirected
 * human-readable label and writes a CSV of label and size, followed by average, minimum and
 * maximum rows. The mappingSizes field is rebuilt on each inspect call.
 */
package ch.epfl.lsir.nisb.dataset;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccessMappingFolder;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class InspectMapping 
{
    private Map<String, Integer> mappingSizes;

	public static void main(String... args) throws IOException{
	    InspectMapping inspectMapping = new InspectMapping();
	    
	    inspectMapping.inspect("D:/Temp/University Application Form/goldenmapping", "D:/Temp/output.csv");
	}
	
	public void inspect(String mappingFolder, String outputFile) throws IOException
	{
	    //Inspect mapping files
	    DataAccessMappingFolder dam = new DataAccessMappingFolder(mappingFolder);
        GeneralGraph graph = dam.getMicroMapping();
	    
	    mappingSizes = new HashMap<String, Integer>();	    
	    for (Edge edge : graph.getEdges().values())
        {
            String mappingLabel = GraphUtil.getHumanLabelUndirected(graph, edge);
            int mappingSize = edge.getMappingSize();
            if (mappingSizes.containsKey(mappingLabel))
            {
                // Repeated labels are folded pairwise with integer division: sizes 4, 6, 8 give
                // (4+6)/2=5, then (5+8)/2=6.
                int avg = (mappingSizes.get(mappingLabel)+mappingSize)/2;
                mappingSizes.put(mappingLabel, avg);
                continue;
            }
                
            mappingSizes.put(mappingLabel, mappingSize);
        }
	    
	    //Write to output file
	    Logger writer = new Logger(outputFile, false);
	    writer.println("Mapping,Size");
	    int sum = 0;
	    // Starting at the int extremes lets the first entry set both min and max.
	    int min = Integer.MAX_VALUE;
	    int max = Integer.MIN_VALUE;
	    
	    for (Map.Entry<String, Integer> entry : mappingSizes.entrySet()) {
	        writer.println(entry.getKey()+","+entry.getValue());
	        if (entry.getValue() < min)
	            min = entry.getValue();
	        if (entry.getValue() > max)
	            max = entry.getValue();
	        sum += entry.getValue();
        }
	    
	    // Integer division truncates, e.g. a sum of 11 over 2 labels gives 5; if no edges were
	    // read, the map is empty and this division by zero throws ArithmeticException.
	    int average = sum/mappingSizes.size();
	    writer.println("Average,"+average);
	    
	    writer.println("Min,"+min);
	    writer.println("Max,"+max);
	    writer.close();
	}
}
