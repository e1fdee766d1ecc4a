/*
 * Loads a mapping graph from the sole argument. For each edge, it groups the attributes of its
 * mappings by self-mapping and prints each group in brackets between separator lines. main reaches
 * this through grouping and printGroup; the other private printers give other views, either
 * per-target figures or groups turned into ids or shortened names. Every helper reads the static
 * graph, so main must load it first.
 */
package ch.epfl.lsir.nisb.test.experiment;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.tools.MappingGrouper;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.List;

public class SelfMappingExperiment extends Experiment
{
	/**
	 * Set by main before grouping runs, and read by each printer.
	 */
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

			grouping();
			
			System.out.println( "finish" );
		}
		else
			usage();
	}

	@SuppressWarnings("unused")
	private static void printResult()
	{
		// Prints one block per edge: its label, then one tab-separated row per mapping target with
		// source attribute, rank-2 name, weight, number of possible targets, uncertainty,
		// distance, self weight and self rank.
		for ( Edge edge : g.getEdges().values() )
		{
			println( "###########################################" );
			println( edge.getLabel() );
			for ( MappingTarget target : edge.getMappings().values() )
			{
				printTab( target.getSourceAtt() );
				printTab( target.getNameOfRank2() );
				printTab( String.valueOf( target.getWeight() ) );
				printTab( String.valueOf( target.getNumberOfPossibleTargets() ) );
				printTab( String.valueOf( target.getUncertainty() ) );
				printTab( String.valueOf( target.getDistance() ) );
				printTab( String.valueOf( target.getSelfWeight() ) );
				println( String.valueOf( target.getSelfRank() ) );
			}
			println( "###########################################" );
		}
	}

	/**
	 * Prints one block per edge, in the order in which the edge map's values are iterated.
	 */
	private static void grouping()
	{
		for ( Edge edge : g.getEdges().values() )
		{
			printGroup( edge );
		}
	}

	/**
	 * Prints two blocks per edge: first the groups as ids, then as shortened names, both made from
	 * the same groups list after merge.
	 */
	private static void printAllKindOfGroup(Edge edge)
	{
		List<List<String>> groups = MappingGrouper.groupAttributeBySelfMapping( edge.getMappings() );
		// The result of merge is not assigned; digitize and shorten below both take the same
		// groups list that merge was given.
		MappingGrouper.merge( groups );
		List<List<Integer>> idGroups = MappingGrouper.digitize( groups );
		List<List<String>> abbreGroups = MappingGrouper.shorten( groups );

		println( "###########################################" );
		println( edge.getLabel() );

		// Each id group is printed on its own line, as comma-separated ids inside brackets.
		for ( List<Integer> idGroup : idGroups )
		{
			print( "[" );
			print( StringUtil.abstractListToString( idGroup, "," ) );
			println( "]" );
		}
		println( "###########################################" );

		println( "###########################################" );
		println( edge.getLabel() );
		for ( List<String> abbreGroup : abbreGroups )
		{
			print( "[" );
			print( StringUtil.abstractListToString( abbreGroup, "," ) );
			println( "]" );
		}
		println( "###########################################" );
	}

	@SuppressWarnings("unused")
	private static void printIDGroup(Edge edge)
	{
		List<List<String>> groups = MappingGrouper.groupAttributeBySelfMapping( edge.getMappings() );
		List<List<Integer>> idGroups = MappingGrouper.digitize( groups );

		println( "###########################################" );
		println( edge.getLabel() );
		for ( List<Integer> idGroup : idGroups )
		{
			print( "[" );
			print( StringUtil.abstractListToString( idGroup, "," ) );
			println( "]" );
		}
		println( "###########################################" );
	}

	@SuppressWarnings("unused")
	private static void printAbbreviatedGroup(Edge edge)
	{
		List<List<String>> groups = MappingGrouper.groupAttributeBySelfMapping( edge.getMappings() );
		List<List<String>> abbreGroups = MappingGrouper.shorten( groups );

		println( "###########################################" );
		println( edge.getLabel() );
		for ( List<String> group : abbreGroups )
		{
			print( "[" );
			print( StringUtil.abstractListToString( group, "," ) );
			println( "]" );
		}
		println( "###########################################" );
	}

	/**
	 * The groups are printed as returned by groupAttributeBySelfMapping, with no merge, id or
	 * shortening step, as comma-separated names inside brackets.
	 */
	private static void printGroup(Edge edge)
	{
		List<List<String>> groups = MappingGrouper.groupAttributeBySelfMapping( edge.getMappings() );

		println( "###########################################" );
		println( edge.getLabel() );
		for ( List<String> group : groups )
		{
			print( "[" );
			print( StringUtil.listToString( group, "," ) );
			println( "]" );
		}
		println( "###########################################" );
	}

}
