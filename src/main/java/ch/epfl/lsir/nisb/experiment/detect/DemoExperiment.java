/*
 * Measures how long problematic-mapping detection takes on one mapping graph read from an XML
 * file, and repeats the whole pass many times. Each pass builds a fresh DataAccess and graph,
 * times only detectMappings, then prints the elapsed milliseconds, the problematic count and the
 * correct circle and parallel-path counts. Output between redirectSystemOut and resetSystemStdOut
 * goes wherever the log utility sends it.
 */
package ch.epfl.lsir.nisb.experiment.detect;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class DemoExperiment {

	public static void main(String... args) {
		DemoExperiment e = new DemoExperiment();
		e.testcase("dataset/thalia/xml/properties_COMA_File_Group_Leaf_Random.xml");
	}

	public void testcase(String xmlFile) {
		// Runs the full pass 1000 times, so the file is reloaded and detection is timed once per
		// pass.
		int times = 1000;
		for (int i = 0; i < times; i++)
			onePass(xmlFile);
	}

	private void onePass(String xmlFile) {
		UtilManager.logUtil().redirectSystemOut();
		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph g = dao.getMicroMapping();

		// The timed span covers only detection, not loading the XML or building the graph.
		long start = System.currentTimeMillis();
		AttCorresps pm = UtilManager.detector().detectMappings(g);
		long end = System.currentTimeMillis();
		// Standard output is restored before printing, so the summary lines appear on the console
		// and not in the redirected stream.
		UtilManager.logUtil().resetSystemStdOut();

		System.out.println("Elapsed time: " + String.valueOf(end - start));
		System.out.println("##############################################################################################################");
		System.out.println("PROBLEMATIC SIZE = " + pm.negSize());
		System.out.println("Num of Correct Circle: " + pm.getCircles().posSize());
		System.out.println("Num of Correct Parallel Path: " + pm.getParaPaths().posSize());
		System.out.println("##############################################################################################################");
	}
}
