package ch.epfl.lsir.nisb.test.algorithm;

import ch.epfl.lsir.nisb.algorithms.instance.InstanceCombinator;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

/**
 * TestGraphCombination Test combine several general graphs (Micro-mappings of
 * several instance matchings) to one general graph.
 * 
 */
public class TestGraphCombination {

	/**
	 * Each argument names one configuration source; every source contributes one micro-mapping
	 * graph, in argument order.
	 */
	public static void main(String[] args) {

		// At least one argument is needed, because combining needs at least one input graph;
		// otherwise the usage text is printed and the process exits.
		if (args.length >= 1) {
			System.out.println("NisB system is starting up");

			// Get several micro mapping graphs and put them into an array
			GeneralGraph[] graphs = new GeneralGraph[args.length];
			for (int i = 0; i < args.length; i++) {
				// A separate DataAccess is built per argument, so graph i comes from args[i]
				// alone.
				DataAccess dao = new DataAccess(args[i]);

				// The target micro-mapping
				graphs[i] = dao.getMicroMapping();
			}

			// Combine these micro-mapping graphs to one general graph
			GeneralGraph cGraph = InstanceCombinator.combineGraph(graphs);

			// Print out the general graph on console
			System.out.println(cGraph);

			// Write the general graph out
			try {
				// Set the output folder
				GraphLogger.setOutputDirName("output/graphlogger/");

				// Write out the general graph to mapping files
				GraphLogger.logGraphIntoMappingFiles(cGraph, 4);
			} catch (IOException e) {
				// A write failure is only printed, so "finish" is still reported and the exit is
				// normal.
				e.printStackTrace();
			}

			System.out.println("finish");

		} else {
			// No input
			usage();
		}

	}

	/**
	 * Usage of this test class.
	 */
	static void usage() {
		System.out.println("In a real execution :");
		System.out.println("usage: launcher <config file>\n");
		// The exit status is -1, so callers can tell a missing argument from a normal run.
		System.exit(-1);
	}

}
