/*
 * Checks that two properties files produce the same micro mapping graph and the same problematic
 * circles. The check loads a graph from each file and runs the problematic-mapping detector on
 * both. It then compares the negative circle counts, the graphs and the negative circle
 * collections; testcase1 runs three such file pairs.
 */
package ch.epfl.lsir.nisb.test.graph;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Collection;

public class TestTopK {
	
	public static void main(String... args) {
		testcase1();
	}
	
	public static void testcase1() {
		TestTopK test = new TestTopK();
		test.compare("test/prolog/topk/properties_File_LeafOnly_TopK3.xml", 
				"test/prolog/topk/properties_File_LeafOnly_TopK10.xml");
		
		test.compare("test/hypertree/topk/properties_COMA_File_Group_Leaf_5schemas_topK2.xml", 
				"test/hypertree/topk/properties_COMA_File_Group_Leaf_5schemas_topK10.xml");
		test.compare("test/hypertree/topk/properties_COMA_File_Group_Leaf_3schemas_topK2.xml",
				"test/hypertree/topk/properties_COMA_File_Group_Leaf_3schemas_topK10.xml");
	}
	
	public void compare(String xmlFile1, String xmlFile2) {
		GeneralGraph graph1 = new DataAccess(xmlFile1).getMicroMapping();
		GeneralGraph graph2 = new DataAccess(xmlFile2).getMicroMapping();
		
		AttCorresps problems1 = UtilManager.detector().detectMappings(graph1);
		AttCorresps problems2 = UtilManager.detector().detectMappings(graph2);
		
		Collection<MicroMappingCircle> negCircles1 = problems1.getCircles().getNegCircles();
		Collection<MicroMappingCircle> negCircles2 = problems2.getCircles().getNegCircles();
		// These are assert statements, so they do nothing unless assertions are enabled, and a
		// mismatch throws AssertionError. They go from count to graph equality to circle equality,
		// and the first failure stops the comparison.
		assert negCircles1.size() == negCircles2.size();
		
		assert GraphUtil.isEqual(graph1, graph2);
		
		// This result depends on the collection type returned by getNegCircles and on how
		// MicroMappingCircle defines equality.
		assert negCircles1.equals(negCircles2);
	}

}
