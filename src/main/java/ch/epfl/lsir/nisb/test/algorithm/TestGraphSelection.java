package ch.epfl.lsir.nisb.test.algorithm;

import ch.epfl.lsir.nisb.algorithms.instance.InstanceCombinator;
import ch.epfl.lsir.nisb.algorithms.selection.SMSelectionForGraph;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

/**
 * TestGraphSelection : Use of stable marriage algorithm on a general graph to
 * find correspondences to finish one to one matching process or n to m matching
 * process.
 * 
 */
public class TestGraphSelection {

	/**
	 * Like TestGraphSMSelectionFromHITS but uses the simple SMSelectionForGraph filter and writes
	 * to its own folder, so the two outputs can be compared side by side.
	 */
	public static void main(String[] args) {

		// At least one source is required; with none the usage text is printed and the process
		// exits.
		if (args.length >= 1) {
			System.out.println("NisB system is starting up");

			// Get several micro mapping graphs and put them into an array
			GeneralGraph[] graphs = new GeneralGraph[args.length];
			for (int i = 0; i < args.length; i++) {
				DataAccess dao = new DataAccess(args[i]);

				// The target micro-mapping
				graphs[i] = dao.getMicroMapping();
			}

			// Combine these micro-mapping graphs to one general graph
			GeneralGraph cGraph = InstanceCombinator.combineGraph(graphs);

			// Use stable marriage algorithm and filter the general graph
			SMSelectionForGraph.selectionFilter(cGraph);

			// The printed graph is the filtered one, because the filter changes cGraph in place.
			System.out.println(cGraph);

			// Write the filtered general graph out

			try {
				// Set the output folder
				GraphLogger.setOutputDirName("output/experiment/stablemarriage/simple/");

				// Write out the general graph to mapping files
				GraphLogger.logGraphIntoMappingFiles(cGraph, 0);
			} catch (IOException e) {
				// IOException is only printed; "finish" is printed regardless.
				e.printStackTrace();
			}

			System.out.println("finish");

		} else {
			// No input?
			usage();
		}

	}

	/**
	 * Usage of this test class.
	 */
	static void usage() {
		System.out.println("In a real execution :");
		System.out.println("usage: launcher <config file>\n");
		// Exit status -1 reports the missing argument.
		System.exit(-1);
	}
}
