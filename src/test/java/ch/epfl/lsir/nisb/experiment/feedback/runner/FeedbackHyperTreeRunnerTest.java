package ch.epfl.lsir.nisb.experiment.feedback.runner;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackHyperTreeProcessorTest;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.testng.annotations.Test;

public class FeedbackHyperTreeRunnerTest {

	@Test
	public void feedbackOverTheHypertreeRepairsTheNetwork() throws Exception {
		Path folder = Files.createTempDirectory("hypertree");
		// The runner writes the hypergraph and the decomposition into <dataset>/output/temp/.
		Files.createDirectories(folder.resolve("output/temp"));
		// The configuration has to be created before the runner runs.
		FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);

		new FeedbackHyperTreeRunner(FeedbackHyperTreeProcessorTest.tinyModel(folder)).run();

		// One row per step (#feedback, precision, #violations), then the total mapping size.
		List<String> rows = Files.readAllLines(folder.resolve("output/eval/user_effort.csv"));
		// Before any feedback: precision 0.8 and 3 violations.
		assertEquals(rows.get(1), "0,0.8,3.0");
		// The last row is the total mapping size, so the last step is the row before it.
		String[] last = rows.get(rows.size() - 2).split(",");
		assertEquals(last[1], "1.0");
		assertEquals(last[2], "0");
	}
}
