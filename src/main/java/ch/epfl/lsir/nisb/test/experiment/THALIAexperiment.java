/*
 * Builds a mapping graph from the THALIA config file passed as the single argument and runs
 * detection on it once. It prints the problematic and correct totals, then each total broken down
 * into circles and parallel paths, between separator lines. Any other number of arguments prints
 * usage and exits.
 */
package ch.epfl.lsir.nisb.test.experiment;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class THALIAexperiment extends Experiment
{
	public static void main(String[] args)
	{
		if (args.length == 1)
		{
			/**
			 * File - XMLHandler - DAO - Graph
			 */
			DataAccess dao = new DataAccess( args[0] );
			GeneralGraph g = dao.getMicroMapping();

			/**
			 * Detection
			 */
			AttCorresps pm = UtilManager.detector().detectMappings(g);
			System.out
					.println( "##############################################################################################################" );

			// problematic mapping
			System.out.println( "PROBLEMATIC SIZE = " + pm.negSize() );
			System.out.println( "Num of Problematic Circle: " + pm.getCircles().negSize() );
			System.out.println( "Num of Problematic Parallel Path: " + pm.getParaPaths().negSize() );

			// correct mapping
			System.out.println( "Correct SIZE = " + pm.posSize() );
			System.out.println( "Num of Correct Circle: " + pm.getCircles().posSize() );
			System.out.println( "Num of Correct Parallel Path: " + pm.getParaPaths().posSize() );

			System.out
					.println( "##############################################################################################################" );

			System.out.println( "finish" );
		}
		else
			usage();
	}
}
