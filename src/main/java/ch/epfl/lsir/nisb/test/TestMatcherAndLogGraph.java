/*
 * Reads the single configuration argument, runs the configured matcher to build a graph, prints it
 * and logs it as mapping files. The log goes under the "outputDir" parameter, or
 * output/graphlogger/ by default. Other argument counts print usage and exit with -1.
 */
package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.algorithms.matcher.base.DataProcessor;
import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMatcher;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.ConfigFactory;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

/**
 * The configured matcher is run and the output of the system will be logged into mapping files
 * by "logGraphIntoMappingFiles" function.
 *
 */
public class TestMatcherAndLogGraph {


	public static void main(String[] args) {
		if(args.length == 1){
			System.out.println("NisB system is starting up");
			ConfigFactory factory = new ConfigFactory(args[0]);
			// newConfig is called without a class name, so the factory decides which Config
			// subtype comes back; when it is not a ConfigMatcher nothing is matched or logged,
			// though "Finish" still prints.
			Config config = factory.newConfig();
			if(config instanceof ConfigMatcher){
				ConfigMatcher configMatcher = (ConfigMatcher) config;
				DataProcessor mapper = configMatcher.getMatcher();
				GeneralGraph g = mapper.getGraph();
				System.out.println(g);
				try {
					GraphLogger.setOutputDirName(config.getParameters().getString("outputDir", "output/graphlogger/"));
					GraphLogger.logGraphIntoMappingFiles(g);
				}
				catch (IOException e) {
					
					e.printStackTrace();
				}
			}

			System.out.println("Finish");

		}
		else{
			usage();
		}

	}
	static void usage() {
		System.out.println("In a real execution :");
		System.out.println("usage: launcher <config file>\n");
		System.exit(-1);
	}

}
