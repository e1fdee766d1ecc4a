/*
 * Checks two ways of dividing the tiny network's correspondences. Hypergraph clustering into three
 * partitions must put each correspondence in exactly one cluster. A FeedbackAssignmentProcess for
 * two users, run with ConstraintSatisfactionDetector, must report all 18 correspondences in its
 * statistics CSV, split 9 and 9.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.partition;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.algorithms.detector.ConstraintSatisfactionDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModelBuilder;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

public class FeedbackAssignmentProcessTest {

	@Test
	public void hypergraphPartitionGivesEveryCorrespondenceToExactlyOneCluster() throws Exception {
		Path folder = Files.createTempDirectory("partition");
		GeneralGraph graph = new DataModel(new TinyDataset(folder.toString())).getGenGraph();

		List<GeneralGraph> clusters = new ClusterGraphModelBuilder(ClusterGraphModelBuilder.CLUSTER_TYPE.HYPERGRAPH)
				.setNPartitions(3).setUBFactor(5).setHyperGraphFolder(folder.toString()).build(graph).getClusterGraphs();

		assertEquals(clusters.size(), 3);
		// Maps each correspondence ID to the number of clusters that contain it; merge with
		// Integer::sum adds 1 per occurrence.
		Map<String, Integer> owners = new HashMap<String, Integer>();
		for (GeneralGraph cluster : clusters)
			for (String corr : GraphUtil.getAllMappingTargetID(cluster).keySet())
				owners.merge(corr, 1, Integer::sum);
		// Equal key sets mean no correspondence of the network was lost and none was invented by
		// the clustering.
		assertEquals(owners.keySet(), GraphUtil.getAllMappingTargetID(graph).keySet());
		// Collapsing the counts into a set leaves exactly {1} only when no correspondence sits in
		// two or more clusters.
		assertEquals(new HashSet<Integer>(owners.values()), Collections.singleton(1));
	}

	@Test
	public void statisticsOfAnAssignmentByClosedCirclesCountEveryCorrespondence() throws Exception {
		Path folder = Files.createTempDirectory("partition");
		DataModel model = new DataModel(new TinyDataset(folder.toString()));
		FeedbackAssignmentProcess process = new FeedbackAssignmentProcess(model.getGenGraph(),
				new ConstraintSatisfactionDetector(), model.hyperGraphFolder());
		process.setnUsers(2);
		process.setUbFactor(1);
		// The CSV goes into the test's temporary folder, so the row count checked below is not
		// affected by earlier runs.
		String csv = folder.resolve("task_assignment_satis.csv").toString();

		new FeedbackAssignmentStatistics(process.run(), model).printStatistics(csv);

		List<String> rows = Files.readAllLines(folder.resolve("task_assignment_satis.csv"));
		// A header row plus one data row, meaning the process wrote a single assignment.
		assertEquals(rows.size(), 2);
		// Columns are read by position, so a change in column order breaks these assertions;
		// row[0], row[4] and row[5] are not checked.
		String[] row = rows.get(1).split(",");
		// nUsers, ubFactor, then all 18 correspondences shared 9 and 9.
		assertEquals(row[1], "2");
		assertEquals(row[2], "1");
		assertEquals(row[3], "18");
		assertEquals(row[6], "9");
		assertEquals(row[7], "9");
	}
}
