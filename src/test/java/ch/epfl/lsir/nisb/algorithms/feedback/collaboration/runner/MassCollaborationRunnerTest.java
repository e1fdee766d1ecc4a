package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.QuestionManager;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModelBuilder;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/**
 * The runners as the test.algorithm.feedback.collaboration drivers start them, on the tiny network
 * (one wrong correspondence) and a crowd that always answers right, so the aggregated network is
 * exact. The dataset folder is a temporary one; EM writes results/ and log/feedback/ in the working
 * directory.
 */
public class MassCollaborationRunnerTest {

	/**
	 * Both fields are rebuilt before every test by tinyDataset.
	 */
	private DataModel dataModel;
	private NoisyParameters params;

	@BeforeMethod
	public void tinyDataset() throws IOException {
		// A fresh folder per test, so the eval CSVs read below come from this run only.
		String folder = Files.createTempDirectory("crowd").toString();
		// the EM categories, as a user lays them out
		Files.createDirectories(Paths.get(folder, "output", "feedback"));
		// One category per line: yes, then no.
		Files.write(Paths.get(folder, "output", "feedback", "categories.txt"), "yes\nno\n".getBytes());
		Dataset tiny = new TinyDataset(folder);
		dataModel = new DataModel(tiny);
		dataModel.setGoldenLayoutReduceToMapping(true);
		dataModel.setSynchronizeWithGoldenMapping(true);
		// Shared instance, so what a test sets here and tinyDataset does not reset lasts into
		// later tests.
		params = NoisyParameters.getInstance();
		params.setFixedReliabilityOfUser(1.0);
		params.setTrustedThreshold(0.5);
		params.setMinimumAnswerEachQuestion_V3(3);
		params.setErrorThreshold(0.1);
	}

	@Test
	public void majorityVotingRepairsTheNetwork() throws IOException {
		// Only this test sets the maximum, and tinyDataset never resets it.
		params.setMaximumAnswerEachQuestion_V4(5);

		new MassCollaborationRunnerMajorityVoting(dataModel).run(params);

		// Values are compared as CSV text, so 1.0 must be written as "1.0".
		assertEquals(column("crowd_normal.csv", 0, "AggregatedPrecision"), "1.0");
		assertEquals(column("crowd_majority.csv", 0, "AggregatedPrecision"), "1.0");
	}

	@Test
	public void emAggregationSettlesEveryQuestionOfTheRounds() throws IOException {
		// The HashSet drops repeated questions from the pool before counting.
		int questions = new HashSet<Question>(QuestionManager.createInstance(dataModel.getGenGraph(),
				QuestionManager.QUESTION_TYPE.ROUND_BASED).getQuestionPool()).size();

		new MassCollaborationRunner2(dataModel).run(params);

		// EM runs from the third answer on and is then sure of a crowd that is always right
		assertEquals(column("crowd_em.csv", 0, "UserEffort"), 3 * questions + ".0");
	}

	@Test
	public void everyPartitionIsAskedUntilEMIsSure() throws IOException {
		// Built with the same cluster type and bound, so row i of the CSV is taken to belong to
		// partition i.
		List<GeneralGraph> partitions = new ClusterGraphModelBuilder(ClusterGraphModelBuilder.CLUSTER_TYPE.CLOSEDCIRCLE)
				.setCorrNumLowerBound(10).build(dataModel.getGenGraph()).getClusterGraphs();

		new MassCollaborationRunnerByPartition(dataModel).run(params);

		// three rounds until EM runs, none after
		for (int i = 0; i < partitions.size(); i++) {
			// Each partition is already one cluster, so its questions are counted without
			// partitioning again.
			int questions = QuestionManager.createInstance(partitions.get(i), QuestionManager.QUESTION_TYPE.NO_PARTITION)
					.getQuestionPool().size();
			assertEquals(column("crowd_partitionClosedCircle_em.csv", i, "UserEffort"), 3 * questions + ".0");
		}
	}

	/**
	 * The value of a leading column (before the quoted lists) in a row of an eval CSV.
	 */
	private String column(String csv, int row, String title) throws IOException {
		// Row 0 is the first line after the header.
		List<String> lines = Files.readAllLines(Paths.get(dataModel.evalFolder(), csv));
		// A plain comma split, so only columns before the first quoted field with commas line up
		// with their titles. A missing title gives index -1 and an exception.
		List<String> titles = new ArrayList<String>(List.of(lines.get(0).split(",")));
		return lines.get(row + 1).split(",")[titles.indexOf(title)];
	}
}
