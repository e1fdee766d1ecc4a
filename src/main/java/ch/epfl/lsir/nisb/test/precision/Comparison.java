/*
 * Compares two mapping graphs, each picked by a source name and a number, by difference or by
 * intersection, and writes the result to a fixed output file. setGraph runs the parser over the
 * chosen folder and then reads the graph through a new DataAccess. The fields g1 and g2 carry the
 * graphs from setGraph to the comparison call.
 */
package ch.epfl.lsir.nisb.test.precision;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

public class Comparison {

	private GeneralGraph g1;
	private GeneralGraph g2;
	
	/**
	 * Only "COMA" and "AMC" are recognised; any other name leaves that field as it was, which is
	 * null on a fresh instance. The number follows a literal "0", so delta 3 selects the folder
	 * ending in "/03/".
	 */
	private void setGraph(String input1, int delta1, String input2, int delta2){
		
		if(input1.equals("COMA")){
			String input = new Integer(delta1).toString();
			new parsing("input/SAP_partners/generatedMapping_COMA/COMA/0"+input+"/").runExample();
	        // The no-argument DataAccess is created right after the parsing run for the same
	        // folder; keeping the two steps in this order pairs each graph with its folder.
	        DataAccess dao  = new DataAccess();
	        g1 = dao.getMicroMappingWithGroup();
		}
		else if(input1.equals("AMC")){
			String input = new Integer(delta1).toString();
			new parsing("input/SAP_partners/generatedMapping_COMA/AMC/0"+input+"/").runExample();
	        DataAccess dao  = new DataAccess();
	        g1 = dao.getMicroMappingWithGroup();
		}
		if(input2.equals("COMA")){
			String input = new Integer(delta2).toString();
			new parsing("input/SAP_partners/generatedMapping_COMA/COMA/0"+input+"/").runExample();
	        DataAccess dao  = new DataAccess();
	        g2 = dao.getMicroMappingWithGroup();
		}
		else if(input2.equals("AMC")){
			String input = new Integer(delta2).toString();
			new parsing("input/SAP_partners/generatedMapping_COMA/AMC/0"+input+"/").runExample();
	        DataAccess dao  = new DataAccess();
	        g2 = dao.getMicroMappingWithGroup();
		}
	}
	
	public void compareWithDifference(String input1, int delta1, String input2, int delta2){		
		setGraph(input1,delta1,input2,delta2);	
        String outputFile = "output/output_comparisonWithDifference.txt";
        new Difference().getDifference(g1, g2, outputFile);
	}
	
	public void compareWithIntersection(String input1, int delta1, String input2, int delta2){
		setGraph(input1,delta1,input2,delta2);
		String outputFile = "output/output_comparisonWithIntersection.txt";
        new Intersection().intersectionMap(g1, g2, outputFile);
	}
	
	public static void main(String[] args) {
		
		Comparison c = new Comparison();
		// Compares AMC folder 03 against COMA folder 03 by difference.
		c.compareWithDifference("AMC", 3,"COMA", 3);
		
	}

}
