/*
 * Two tests load the tiny COMA network and its golden network from XML and let automatic feedback
 * answer questions about the COMA network by looking them up in the golden one. The assertions
 * after each run read the COMA graph again, so they depend on the feedback changing it in place.
 * The first test runs AutoFeedback and checks the recorded network states and the final precision.
 * The second runs AutoFeedbackCircle in random order and checks that the detector finds no
 * violated cycle afterwards, and that each answer carries its edge's target schema.
 */
package ch.epfl.lsir.nisb.algorithms.feedback;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.List;

import org.testng.annotations.Test;

public class AutoFeedbackTest {

	private static final String COMA = "src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml";
	private static final String GOLDEN = "src/test/resources/tiny/xml/properties_Golden_Group_Leaf.xml";

	@Test
	public void goldenAnswersOnTheMostConflictingCorrespondenceFirstRepairTheNetwork() {
		GeneralGraph graph = new DataAccess(COMA).getMicroMapping();
		GeneralGraph golden = new DataAccess(GOLDEN).getMicroMapping();
		AutoFeedback feedback = new AutoFeedback(graph, golden);

		feedback.run(1, false);

		// The first state is taken before any answer, so one answer gives a list of two.
		List<NetworkStateStatistic> states = feedback.getNetworkStates();
		assertEquals(states.get(0).getNegCircles(), 3);
		// The first question is the wrong correspondence: one answer, and no violated cycle is left.
		assertEquals(states.size(), 2);
		assertEquals(states.get(1).getNegCircles(), 0);
		// Precision is computed over groups in both directions, and 1e-9 absorbs floating-point
		// rounding.
		assertEquals(GraphUtil.calPrecisionWithGroupBothWay(graph, golden), 1.0, 1e-9);
	}

	@Test
	public void circleFeedbackStopsWhenNoViolatedCycleIsLeft() {
		GeneralGraph graph = new DataAccess(COMA).getMicroMapping();
		GeneralGraph golden = new DataAccess(GOLDEN).getMicroMapping();

		AutoFeedbackCircle feedback = new AutoFeedbackCircle(graph, golden);
		feedback.runRandom();

		assertEquals(UtilManager.detector().detectMappings(graph).negSize(), 0);
		// Without this check, an empty answer list would let the loop below pass without testing
		// anything.
		assertTrue(!feedback.getFeedbacks().isEmpty());
		// each answer records the schemas of its correspondence's edge
		for (Feedback answer : feedback.getFeedbacks())
			assertEquals(answer.getTargetSchemaID(), GraphUtil.getTargetSchemaIDByEdgeID(MappingTarget.getEdgeLabel(answer.getMappingID())));
	}
}
