/*
 * Loads a micro-mapping graph from an XML file, runs a Smoothener update on it, and prints the
 * time that update took. main does nothing, so run must be called directly.
 */
package ch.epfl.lsir.nisb.experiment.smooth;

import ch.epfl.lsir.nisb.algorithms.smooth.Smoothener;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class DemoExperiment {
	public static void main(String... args){
	}
	
	public void run(String xmlFile){
		DataAccess dao = new DataAccess(xmlFile);
		GeneralGraph graph = dao.getMicroMapping();
		
		long start = System.currentTimeMillis();
		Smoothener smoothener = new Smoothener();
		smoothener.Update(graph);
		long end = System.currentTimeMillis();
		// The reset happens after the end timestamp is taken, so it is not counted in the printed
		// time.
		UtilManager.logUtil().resetSystemStdOut();
		System.out.println("Elapsed time: " + String.valueOf(end-start));
	}
}
