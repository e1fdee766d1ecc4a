/*
 * Builds a ConfigMatcher from the single configuration-file argument, runs its matcher to obtain a
 * graph and prints the graph, as a way to check a configured matcher; other argument counts print
 * usage and exit.
 */
package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.algorithms.matcher.base.DataProcessor;
import ch.epfl.lsir.nisb.configuration.Config;
import ch.epfl.lsir.nisb.configuration.ConfigMatcher;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.ConfigFactory;

/**
 * To check your matcher, this class is for your help 
 * 
 */
public class TestMatcher {

	public static void main(String[] args) {
		if(args.length == 1){
			System.out.println("NisB system is starting up");
			ConfigFactory factory = new ConfigFactory(args[0]);
			
			// This code is used to test the configured matcher
			Config config = factory.newConfig(ConfigMatcher.class.getName());
			
			// Although newConfig is asked for ConfigMatcher by class name, the result is still
			// type-checked; if it is any other Config, nothing is printed.
			if(config instanceof ConfigMatcher){
				ConfigMatcher configMatcher = (ConfigMatcher) config;
				
				DataProcessor mapper = configMatcher.getMatcher();
				
				GeneralGraph g = mapper.getGraph();
			
				System.out.println(g);
			}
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
