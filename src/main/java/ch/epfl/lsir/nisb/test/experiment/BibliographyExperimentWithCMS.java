/*
 * Loads a mapping graph from the config file given as the sole argument. For thresholds 0.3 up to
 * 0.8 in steps of 0.1, it filters every edge's mappings by that threshold, reruns detection and
 * prints the counts of problematic and correct circles and parallel paths. The graph and the
 * latest detection result sit in static fields shared by the helpers.
 */
package ch.epfl.lsir.nisb.test.experiment;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.MappingFilter;

public class BibliographyExperimentWithCMS extends Experiment
{

	private static AttCorresps pm;
	private static GeneralGraph g;

	public static void main(String[] args)
	{
		if (args.length == 1)
		{
			/**
			 * File - XMLHandler - DAO - Graph
			 */
			DataAccess dao = new DataAccess( args[0] );
			g = dao.getMicroMapping();

			/**
			 * Detection
			 */
			pm = UtilManager.detector().detectMappings(g);

			// Filtering replaces each edge's mappings in place, so each call works on what the
			// previous call left, not on the mappings as loaded.
			testWithThreshold( 0.3 );
			testWithThreshold( 0.4 );
			testWithThreshold( 0.5 );
			testWithThreshold( 0.6 );
			testWithThreshold( 0.7 );
			testWithThreshold( 0.8 );
		}
		else
			usage();
	}

	private static void testWithThreshold( double threshold )
	{
		for ( Edge edge : g.getEdges().values() )
			edge.setMapping( MappingFilter.filterByThreshold( edge.getMappings(), threshold ) );

		pm = UtilManager.detector().detectMappings( g );
		System.out
				.println( "##############################################################################################################" );

		System.out.println( "Threshold: " + threshold );
		printResult();
	}

	/**
	 * Reads the static pm, so it must run after detectMappings has set it.
	 */
	private static void printResult()
	{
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
}
