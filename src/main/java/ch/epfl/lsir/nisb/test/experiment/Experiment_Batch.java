/*
 * Batch driver that deletes any old statistic.log, opens the trace log, runs pre_recall on one
 * fixed config and then closes the trace log. pre_recall appends a header line to statistic.log,
 * loads the graph with groups, detects problematic mappings, calls ProblematicCorrector.repair
 * with 40, and writes the graph's mappings under output/corrected/. test instead prints, for each
 * mapping target, its candidate targets with rank and weight.
 */
package ch.epfl.lsir.nisb.test.experiment;

import ch.epfl.lsir.nisb.algorithms.corrector.ProblematicCorrector;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class Experiment_Batch
{	
	public static void main(String[] args)
	{
		File f = new File("statistic.log");
		if( f.exists() )
		    System.out.println(f.delete());
		
		// reset must come before pre_recall and close after it, since close uses the Logger that
		// reset creates.
		StatisticLog.reset();
		
		pre_recall("./run/batch/properties_coma_03.xml");
		
		StatisticLog.close();
		
		
	}
	
	public static void test(String configFileName)
	{
		Logger out_statistic=null;
		try 
		{
			out_statistic = new Logger("statistic.log",true);
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		out_statistic.println("########################## "+ configFileName +" #####################################");
		out_statistic.close();
		
		DataAccess dao = new DataAccess( configFileName );
		GeneralGraph g = dao.getMicroMappingWithGroup();
		
		for( Edge e : g.getEdges().values() )
			for (MappingTarget mp : e.getMappings().values() ) 
			{
				// Each candidate is printed as its key, rank and weight, and the candidates of
				// each target are followed by a separator line.
				Map <String ,MappingTarget.MappingInfo> mapping = mp.getCandidateTargets(0.1, 3, 0.8);
				for( String key : mapping.keySet() )
				{
					MappingTarget.MappingInfo info=mapping.get(key);
					System.out.println(key + "  " + info.getRank() + " " +info.getWeight());
					
				}
				System.out.println( "------------------------------------------------------------------------" );
			}
		System.out.println("finish");
	}
	
	public static void pre_recall(String configFileName)
	{
		Logger out_statistic=null;
		try 
		{
			out_statistic = new Logger("statistic.log",true);
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		out_statistic.println("########################## "+ configFileName +" #####################################");
		out_statistic.close();
		
		DataAccess dao = new DataAccess( configFileName );
		GeneralGraph g = dao.getMicroMappingWithGroup();
		
		// The detection result is the input repair works from, together with the graph.
		AttCorresps pm = UtilManager.detector().detectMappings( g );

		ProblematicCorrector.repair(g, pm, 40);
		
		try
		{
				// The output directory is set before logging so the files are written under
				// output/corrected/.
				GraphLogger.setOutputDirName("output/corrected/");
				GraphLogger.logGraphIntoMappingFiles(g);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		System.out.println("finish");
	}
	
}
