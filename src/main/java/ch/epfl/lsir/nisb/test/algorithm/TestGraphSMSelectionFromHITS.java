package ch.epfl.lsir.nisb.test.algorithm;

import ch.epfl.lsir.nisb.algorithms.instance.InstanceCombinator;
import ch.epfl.lsir.nisb.algorithms.stablemarriage.extend.SMSelectionWrapperForGraph;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

/**
 * TestGraphSMSelectionFromHITS : Use of stable marriage algorithm on a general graph
 * to find correspondences to finish one to one matching process or n to m
 * matching process, where hubs and authorities will be used to enhance
 * matchings.
 * 
 */
public class TestGraphSMSelectionFromHITS {

	/**
	 * Same loading and combining as TestGraphCombination, but the combined graph is filtered by
	 * the extended stable marriage wrapper before it is printed and written.
	 */
	public static void main(String[] args) {

		// With no argument the usage text is printed and the process exits.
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
			SMSelectionWrapperForGraph.selectionFilter(cGraph);

			// Prints the graph after the filter, since selectionFilter works on cGraph itself and
			// no other graph is returned.
			System.out.println(cGraph);

			// Write the filtered general graph out

			try {
				// Set the output folder
				GraphLogger.setOutputDirName("output/experiment/stablemarriage/extend/");

				// Write out the general graph to mapping files
				GraphLogger.logGraphIntoMappingFiles(cGraph, 0);
			} catch (IOException e) {
				// A write failure is only printed; the run still ends with "finish".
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
		// Exit status -1 marks a call without arguments.
		System.exit(-1);
	}
}
