package ch.epfl.lsir.nisb.algorithms.feedback.process;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.testng.annotations.Test;

public class FeedbackASPProcessorTest {

	static class TinyDataset extends Dataset {
	}

	@Test
	public void goldenAnswersNarrowTheClusterToTheCorrectInstance() throws IOException {
		File folder = Files.createTempDirectory("feedback").toFile();
		Dataset dataset = new TinyDataset();
		dataset.setDatasetFolder(folder.getPath());
		dataset.setClusterFolder(new File(folder, "clusters").getPath());
		dataset.setSolutionFolder(new File(folder, "solution").getPath());
		dataset.setGenXML("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml");
		dataset.setGoldenXML("src/test/resources/tiny/xml/properties_Golden_Group_Leaf.xml");
		DataModel model = new DataModel(dataset);
		GeneralGraph cluster = new FactorGraphModel(model.getGenGraph()).getClusterGraphs().get(0);
		FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);
		FeedbackASPProcessor processor = (FeedbackASPProcessor) FeedbackProcessorFactory.create(FeedbackProcessorFactory.FeedbackProcessorType.ASP, model);

		ASPModel solution = processor.runFeedback(cluster);

		// Four instances at the start; the answers leave one, without the wrong correspondence.
		assertEquals(processor.getAspModels().size(), 1);
		assertTrue(processor.getNumOfFeedback() > 0);
		assertEquals(GraphUtil.calPrecisionWithGroupBothWay(solution.getModel(), model.getGoldenGraph()), 1.0, 1e-9);
		assertEquals(solution.getModel().getMappingSizeUndirected(), 4.0, 1e-9);
	}
}
