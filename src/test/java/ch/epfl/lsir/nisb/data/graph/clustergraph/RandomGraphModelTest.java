/*
 * Builds cluster graph models and checks two of their properties. A random model built with a
 * fixed seed must return the same partitions on every call to getClusterGraphs. A graph holding a
 * single correspondence whose two attributes share a name must give exactly one cluster graph. The
 * helper ids turns each partition into the set of its correspondence IDs. Comparing the resulting
 * lists therefore checks the partitions in order while ignoring the order inside each one.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.testng.annotations.Test;

public class RandomGraphModelTest {

	@Test
	public void everyCallSeesTheSamePartitions() {
		GeneralGraph graph = new DataAccess("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml").getMicroMapping();
		// The seed 37 fixes the random split of all correspondences into 4 partitions, so a
		// difference between two calls can only come from the model itself.
		ClusterGraphModel model = new ClusterGraphModelBuilder(ClusterGraphModelBuilder.CLUSTER_TYPE.RANDOM)
				.setCriteria(ClusterGraphModelBuilder.CLUSTER_CRITERIA.ALL_CORRS).setNPartitions(4)
				.setRandom(new Random(37)).build(graph);

		// the collaboration runners ask the partitions one by one and hand the list to their stop conditions
		assertEquals(ids(model.getClusterGraphs()), ids(model.getClusterGraphs()));
	}

	@Test
	public void aCorrespondenceBetweenEqualNamesIsNoLoopOfTheCorrespondenceGraph() {
		GeneralGraph graph = new GeneralGraph(1);
		// Source and target are both called name, the case the test name covers.
		graph.addOrUpdateMapping("0-TO-1-attrib-name-CORR-name", 0.9);
		assertEquals(new CorrespondenceGraphModel(graph).getClusterGraphs().size(), 1);
	}

	/**
	 * Turns each partition into the set of its mapping-target full IDs, keeping the order of the
	 * partitions.
	 */
	private static List<Set<String>> ids(List<GeneralGraph> partitions) {
		List<Set<String>> res = new ArrayList<Set<String>>();
		for (GeneralGraph partition : partitions) {
			Set<String> ids = new HashSet<String>();
			MappingIterator itr = partition.mappingIterator();
			while (itr.hasNext())
				ids.add(itr.next().getMappingTargetFullID());
			res.add(ids);
		}
		return res;
	}
}
