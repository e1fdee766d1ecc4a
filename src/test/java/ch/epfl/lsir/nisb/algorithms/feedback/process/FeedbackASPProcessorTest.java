/*
 * Runs the ASP feedback processor, under the YC_YR_I configuration, on the first cluster of the
 * tiny network's factor graph. Answering feedback must narrow the candidate instances to one. That
 * instance must hold only correct correspondences and four undirected mappings.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.IOException;

import org.testng.annotations.Test;

public class FeedbackASPProcessorTest {

	@Test
	public void goldenAnswersNarrowTheClusterToTheCorrectInstance() throws IOException {
		Dataset dataset = new TinyDataset();
		DataModel model = new DataModel(dataset);
		GeneralGraph cluster = new FactorGraphModel(model.getGenGraph()).getClusterGraphs().get(0);
		// Created before the factory call, so the processor is built and run under YC_YR_I.
		FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);
		// The cast gives access to ASP-specific getters such as getAspModels.
		FeedbackASPProcessor processor = (FeedbackASPProcessor) FeedbackProcessorFactory.create(FeedbackProcessorFactory.FeedbackProcessorType.ASP, model);

		ASPModel solution = processor.runFeedback(cluster);

		// Four instances at the start; the answers leave one, without the wrong correspondence.
		assertEquals(processor.getAspModels().size(), 1);
		// A positive count shows the single remaining instance came from answered questions and
		// not from the cluster alone.
		assertTrue(processor.getNumOfFeedback() > 0);
		// A precision of 1.0 within 1e-9 means no correspondence outside the golden graph
		// survives.
		assertEquals(GraphUtil.calPrecisionWithGroupBothWay(solution.getModel(), model.getGoldenGraph()), 1.0, 1e-9);
		assertEquals(solution.getModel().getMappingSizeUndirected(), 4.0, 1e-9);
	}
}
