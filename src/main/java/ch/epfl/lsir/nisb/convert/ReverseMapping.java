/*
 * Command-line entry point that builds a Config from the one given file and, only when it is a
 * ConfigMatcher, takes that matcher's graph, prints it and writes it as mapping files. Any other
 * argument count prints usage and exits with -1.
 */
package ch.epfl.lsir.nisb.convert;

import ch.epfl.lsir.nisb.algorithms.matcher.base.DataProcessor;
import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMatcher;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.ConfigFactory;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

/**
 * Launch the main program
 */
public class ReverseMapping {

	public static void main(String[] args)
	{
		if(args.length == 1){
			System.out.println("NisB system is starting up");
			ConfigFactory confFactory = new ConfigFactory(args[0]);
			Config config = confFactory.newConfig();
			// For any other config type nothing is printed or written, but "Finish" is still
			// shown.
			if(config instanceof ConfigMatcher){
				ConfigMatcher configMatcher = (ConfigMatcher) config;
				DataProcessor mapper = configMatcher.getMatcher();
				GeneralGraph g = mapper.getGraph();
				//Output	
				System.out.println(g);
				try {
					// The output directory defaults to the reverse path when the config has no
					// "outputDir" parameter.
					GraphLogger.setOutputDirName(config.getParameters().getString("outputDir", "output/matcher/reverse/"));
					GraphLogger.logGraphIntoMappingFiles(g,3);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			System.out.println("Finish");
		}else{
			usage();
		}
	}

	static void usage()
	{
		System.out.println("In a real execution :");
		System.out.println("usage: launcher <config file>\n");
		System.exit(-1);
	}

	
}
