/*
 * Builds a graph from the single configuration-file argument, prints it and logs it as mapping
 * files, with output/graphlogger/reverse/ as the default directory; other argument counts print
 * usage and exit with -1.
 */
package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

/**
 * The graph is built from the given configuration file and logged into
 * mapping files under the reverse output directory.
 *
 */
public class TestReverse {

	public static void main(String[] args) {
		if(args.length == 1){
			System.out.println("NisB system is starting up");

			DataAccess dao = new DataAccess(args[0]);
			GeneralGraph g = dao.getMicroMapping();

			System.out.println(g);

			
			try {
				// The configuration's "outputDir" parameter takes precedence over the reverse
				// default, and it must be set before logGraphIntoMappingFiles runs because both
				// calls go through static GraphLogger state.
				GraphLogger.setOutputDirName(dao.getConfig().getParameters().getString("outputDir", "output/graphlogger/reverse/"));
				GraphLogger.logGraphIntoMappingFiles(g, 3);
			}
			catch (IOException e) {
				e.printStackTrace();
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
