/*
 * Command-line entry point that takes one config file path, loads a graph through
 * DataAccess.getMicroMapping, prints it, and writes it as mapping files into an output directory
 * taken from the config. Any other number of arguments prints usage and exits with status -1.
 */
package ch.epfl.lsir.nisb.convert;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;

import java.io.IOException;

/**
 * Launch the main program
 */
public class CopyMapping {

	public static void main(String[] args)
	{
		if(args.length == 1){
			System.out.println("NisB system is starting up");
			DataAccess dataAccess = new DataAccess(args[0]);
			GeneralGraph g = dataAccess.getMicroMapping();
			//Output	
			System.out.println(g);
			try {
				// The static output directory is set before the write call, from the "outputDir"
				// parameter, or the copy path when that is absent.
				GraphLogger.setOutputDirName(dataAccess.getConfig().getParameters().getString("outputDir", "output/matcher/filter/copy/"));
				GraphLogger.logGraphIntoMappingFiles(g,5);
			} catch (IOException e) {
				// A failed write is only printed, so "Finish" is still shown afterwards.
				e.printStackTrace();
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
