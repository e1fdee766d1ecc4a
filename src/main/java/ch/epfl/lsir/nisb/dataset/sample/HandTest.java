/*
 * Builds a small graph by hand from three correspondences that chain A.a1 to B.b1, B.b1 to C.c1,
 * and C.c1 back to A.a1, each with weight 1.0, and shows it in the viewer.
 */
package ch.epfl.lsir.nisb.dataset.sample;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.HashSet;
import java.util.Set;

public class HandTest {
	public static void main(String[] args) {
		HandTest handTest = new HandTest();
		GeneralGraph golden = handTest.createGoldenMapping();
		UtilManager.guiUtil().view(golden);
	}

	public GeneralGraph createGoldenMapping() {
		GeneralGraph graph = new GeneralGraph(0);
		Set<String> corrs = new HashSet<String>();
		corrs.add(GraphUtil.generateFullMappingID("A.a1","B.b1","0","1"));
		corrs.add(GraphUtil.generateFullMappingID("B.b1","C.c1","1","2"));
		corrs.add(GraphUtil.generateFullMappingID("C.c1","A.a1","2","0"));
		for (String corr : corrs) {
			graph.addOrUpdateMapping(corr, 1.0);
			// The reverse ID is added with the same weight, so each correspondence is present in
			// both directions.
			graph.addOrUpdateMapping(GraphUtil.generateReverseFullMappingID(corr), 1.0);
		}
		return graph;
	}
	
	public GeneralGraph createGenMapping(){
		return null;
	}
}
