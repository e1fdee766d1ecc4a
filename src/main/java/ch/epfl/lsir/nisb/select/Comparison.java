/*
 * Builds two mapping graphs from parsed tool output directories and writes either their difference
 * or their intersection to a fixed file. Each compare method first calls setGraph to fill both
 * graph fields, then passes the pair to Difference or Intersection with 0.7, 3 and 0.5 as theta, k
 * and delta.
 */
package ch.epfl.lsir.nisb.select;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.test.precision.parsing;

public class Comparison {
	private GeneralGraph g1;
	private GeneralGraph g2;
	
	
	
	private void setGraph(String input1, int delta1, String input2, int delta2){	
		
		// The directory is the tool name followed by "0" and the number, so COMA with 3 reads
		// ".../COMA/03/" and with 12 reads ".../COMA/012/"; a name other than COMA or AMC leaves
		// the field as it was.
		if(input1.equals("COMA")){
			int i=delta1;
			String input= new Integer(i).toString();
			new parsing("input/SAP_partners/generatedMapping_COMA/COMA/0"+input+"/").runExample();
    		DataAccess dao =new DataAccess();
    		g1=dao.getMicroMappingWithGroup(); 
		}
		else if(input1.equals("AMC")){
			int i=delta1;
			String input= new Integer(i).toString();
			new parsing("input/SAP_partners/generatedMapping_COMA/AMC/0"+input+"/").runExample();
    		DataAccess dao =new DataAccess();
    		g1=dao.getMicroMappingWithGroup(); 
		}
		
		// g2 is loaded the same way, after g1 has already been read.
		if(input2.equals("COMA")){
			int i=delta2;
			String input= new Integer(i).toString();
			new parsing("input/SAP_partners/generatedMapping_COMA/COMA/0"+input+"/").runExample();
    		DataAccess dao =new DataAccess();
    		g2=dao.getMicroMappingWithGroup(); 
		}	
		else if(input2.equals("AMC")){
			int i=delta2;
			String input= new Integer(i).toString();
			new parsing("input/SAP_partners/generatedMapping_COMA/AMC/0"+input+"/").runExample();
    		DataAccess dao =new DataAccess();
    		g2=dao.getMicroMappingWithGroup(); 
		}
		
				
		}
	
	
	public void compareWithDifference(String input1, int delta1, String input2, int delta2){
		setGraph(input1, delta1, input2, delta2);
		String outputFile ="output/difference.txt";
		Difference d= new Difference(outputFile);
		
		d.getDifference(g1, g2, 0.7, 3, 0.5);
	}
	
	public void compareWithIntersection(String input1, int delta1, String input2, int delta2){
		setGraph(input1, delta1, input2, delta2);
		String outputFile ="output/output_comparisonWithIntersection.txt";
		Intersection i= new Intersection(outputFile);	
		i.getIntersection(g1, g2,0.7,3,0.5);
	}
	
	public static void main(String args[]){
		
		Comparison c=new Comparison();
		// Writes the difference of AMC over COMA, both with number 3, to output/difference.txt.
		c.compareWithDifference("AMC", 3, "COMA", 3);
		
	}
	
}
