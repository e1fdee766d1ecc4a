/*
 * Builds a graph from the single configuration-file argument, prints it and logs it as mapping
 * files, with output/graphlogger/golden/ as the default directory; any other argument count prints
 * usage and exits with -1.
 */
package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

/**
 * The graph is built from the given configuration file and then
 * logged into mapping files.
 * 
 */
public class TestGolden {


	public static void main(String[] args) {
		if(args.length == 1){
			System.out.println("NisB system is starting up...");

			DataAccess dao = new DataAccess(args[0]);
			GeneralGraph g = dao.getMicroMapping();
			
			System.out.println(g);

			
			try {
				// The directory is set through a static setter, so it is shared GraphLogger state
				// and must be in place before the logging call that follows.
				GraphLogger.setOutputDirName(dao.getConfig().getParameters().getString("outputDir", "output/graphlogger/golden/"));
				GraphLogger.logGraphIntoMappingFiles(g, 5);
			}
			catch (IOException e) {
				e.printStackTrace();
			}

			System.out.println("finish");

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
