/*
 * Loads a mapping graph from a fixed dataset properties file and runs the basis-based circle
 * detector on it. It then prints the detection time in milliseconds, the label of each detected
 * circle and the number of circles; main only supplies the path and testcase does the work.
 */
package ch.epfl.lsir.nisb.test.detector.circle.basis;

import ch.epfl.lsir.nisb.algorithms.datastructure.SchemaCircle;
import ch.epfl.lsir.nisb.algorithms.detector.circle.BasisCircleDetector;
import ch.epfl.lsir.nisb.algorithms.detector.circle.CircleDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import java.util.Collection;

public class TestBasisCircleDetection {

	
	
	public static void main( String[] args ) throws CloneNotSupportedException
	{
		
		testcase("dataset/purchaseorder/xml/properties_COMA_File_Group_Leaf.xml");
	}
	
	public static void testcase( String xml ) throws CloneNotSupportedException
	{
		DataAccess dao = new DataAccess(xml);
		GeneralGraph graph = dao.getMicroMapping();
		
		CircleDetector detector = new BasisCircleDetector();
		// The timing covers only runDetector, so building the graph from the file is not counted.
		long start = System.currentTimeMillis();
		Collection<SchemaCircle> sCircles = detector.runDetector(graph);
		long end = System.currentTimeMillis();
		System.out.println("Elapsed time: " + String.valueOf(end - start));
		
		for ( SchemaCircle sCircle : sCircles )
		   System.out.println(sCircle.getLabel());
		
		System.out.println("#Circles: " + sCircles.size());
	}

}
