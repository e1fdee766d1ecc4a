/*
 * Builds a graph for each configuration file named on the command line and logs it as mapping
 * files, setting GraphLogger's output directory before every log; with no arguments it prints
 * usage and exits with -1.
 */
package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

/**
 * NisB system is run and the output of the system will be logged into mapping files
 * by "logGraphIntoMappingFiles" function.
 * 
 */
public class TestBatch {


	public static void main(String[] args) {
		
		if(args.length >= 1){
			System.out.println("NisB system is starting up");
			
			for(int i= 0; i < args.length; i++){


				DataAccess dao = new DataAccess(args[i]);
				GeneralGraph g = dao.getMicroMapping();

				System.out.println(g);


				try {
					// Without an "outputDir" parameter, argument i logs into
					// output/graphlogger/batch/i/, so the second file goes to batch/1/ and each
					// run gets a distinct default directory.
					GraphLogger.setOutputDirName(dao.getConfig().getParameters().getString("outputDir", "output/graphlogger/batch/"+ i +"/"));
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
