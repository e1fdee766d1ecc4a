package ch.epfl.lsir.nisb.test.hypertree;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackHyperTreeProcessorTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.testng.annotations.Test;

public class FeedbackHyperTreeDriversTest {

	@Test
	public void visitingTheHypertreeRecordsTheFeedbackAndReachesTheGoldenPrecision() throws Exception {
		Path folder = Files.createTempDirectory("hypertree");
		// The drivers write the hypergraph and the decomposition into <dataset>/output/temp/.
		Files.createDirectories(folder.resolve("output/temp"));
		new TestFeedbackHyperTreeProcess().process(FeedbackHyperTreeProcessorTest.tinyModel(folder));

		// A title row, then the facts the user gave on each visited cluster.
		List<String> facts = Files.readAllLines(folder.resolve("output/eval/feedbacksAll.csv"));
		assertEquals(facts.get(0), "Type,Source,Target");
		assertTrue(facts.size() > 1);

		Path other = Files.createTempDirectory("hypertree");
		Files.createDirectories(other.resolve("output/temp"));
		new TestFeedbackHyperTreeTopDownBFSProcess().processTopDown(FeedbackHyperTreeProcessorTest.tinyModel(other));

		List<String> quality = Files.readAllLines(other.resolve("output/eval/user_effort.csv"));
		assertEquals(quality.get(quality.size() - 1).split(",")[1], "1.0");
	}
}
