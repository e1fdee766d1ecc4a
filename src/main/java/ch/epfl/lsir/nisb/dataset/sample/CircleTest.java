/*
 * Loads a mapping graph from the given XML file and finds its circles with the shared detector. It
 * then copies into an empty-mapping clone only the correspondences of the first five positive
 * circles of length 3, and opens that smaller graph in the viewer.
 */
package ch.epfl.lsir.nisb.dataset.sample;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.Collection;
import java.util.HashSet;

public class CircleTest {
	public static void main(String... args){
		CircleTest circleTest = new CircleTest();
		circleTest.run("test/prolog/properties_LeafOnly.xml");
	}
	
	public void run(String xml){
		GeneralGraph graph = new DataAccess(xml).getMicroMapping();
		AttCorrespCircles mCircles = UtilManager.detector().detectCircles(graph);
		GeneralGraph smallGraph = graph.cloneWithEmptyMapping();
		// A HashSet means a correspondence shared by several circles is created only once in the
		// small graph.
		Collection<MappingTarget> corrs = new HashSet<MappingTarget>();
		int circleNum = 0;
		for(MicroMappingCircle mCircle : mCircles.getPosCircles()){
			if(mCircle.length()==3){
				corrs.addAll(graph.getGraphOperator().getMappingTargets(mCircle));
				circleNum++;
			}
			// circleNum grows only for length-3 circles, so other circles are skipped without
			// counting and the loop stops right after the fifth length-3 circle.
			if(circleNum>=5)
				break;
		}
		for(MappingTarget corr : corrs){
			smallGraph.getGraphOperator().createOrUpdate(corr.getMappingTargetFullID());
		}
		UtilManager.guiUtil().view(smallGraph);
	}
}
