package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.detector.Detector;
import ch.epfl.lsir.nisb.algorithms.detector.circle.CircleDetector;
import ch.epfl.lsir.nisb.algorithms.detector.parapath.ParaPathDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterHypergraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

/**
 * Given a vaild nisb configuration file (valid in the sense that it follows the {@link DataAccess} syntax)
 * this class shows how to use the {@link DataAccess} class together with a {@link Detector}.
 *
 */
public class TestDataAccess {

	public static void main(String... args) {
		TestDataAccess app = new TestDataAccess();
		String xml = "dataset/businesspartner/xml/properties_COMA_File_Group_Leaf.xml";
		app.run(xml);
	}

	public void run(String xml) {
		
		DataAccess dao = new DataAccess(xml);
		GeneralGraph graph = dao.getMicroMapping();
		
		/*******************************************************************/
		/* Here is where you could register your own problematic detectors
		 */
		Detector detector = new Detector(
				CircleDetector.CIRCLE_MODE.ATOMIC, 			//How much of circles do you want to detect?
			ParaPathDetector.PATHMODE.NONE);	//How much of parallelpath do you want to detect?
		/*******************************************************************/
		
		AttCorresps detected = detector.detectMappings(graph);
		
		// Prints only the negative, that is problematic, circles.
		for (MicroMappingCircle mCircle : detected.getCircles().getNegCircles()) {
			System.out.println(mCircle.toString());
		}

		//IN CASE YOU WANT TO EXPORT IN GRAPH LOG FORMAT
		new GraphPrinterHypergraph().print(graph, "log/graph/vios.txt");
	}
}
