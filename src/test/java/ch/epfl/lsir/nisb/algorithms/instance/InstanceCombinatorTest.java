/*
 * Tests the tiny three-schema data set, where COMA wrongly links C.client.city and A.person.zip.
 * They check that two ways of cleaning it reproduce the golden network: combining COMA with a
 * second matcher and then applying stable-marriage selection, or applying the selection alone. A
 * third test feeds HITSCombination2 two hand-built matchers for one edge. candidatesOf finds the
 * correspondence from a source attribute toward schema A. assertGolden compares a graph with the
 * golden one through GraphComparator and requires precision and recall of 1.
 */
package ch.epfl.lsir.nisb.algorithms.instance;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import ch.epfl.lsir.nisb.algorithms.combination.HITSCombination2;

import ch.epfl.lsir.nisb.algorithms.stablemarriage.extend.SMSelectionWrapperForGraph;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.evaluation.comparison.GraphComparator;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

public class InstanceCombinatorTest {

	private static final String COMA = "src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml";
	private static final String GOLDEN = "src/test/resources/tiny/xml/properties_Golden_Group_Leaf.xml";

	@Test
	public void combinationDropsTheTargetTheOtherMatcherLacksAndSelectionYieldsTheGoldenNetwork() {
		GeneralGraph coma = new DataAccess(COMA).getMicroMapping();
		// The golden files read as a second matcher that proposes only the right city.
		GeneralGraph other = new DataAccess(GOLDEN).getMicroMapping();
		// A separate read gives a reference graph that is never passed to the combination.
		GeneralGraph golden = new DataAccess(GOLDEN).getMicroMapping();

		GeneralGraph combined = InstanceCombinator.combineGraph(coma, other);
		assertEquals(candidatesOf(combined, "C.client.city").getCandidateTargets().keySet(), Collections.singleton("A.person.city"));

		// The selection works in place, so the assertion below checks the combined graph itself.
		SMSelectionWrapperForGraph.selectionFilter(combined);
		assertGolden(combined, golden);
	}

	@Test
	public void combinationOverTheWholeEdgeKeepsEachSourcesOwnConfidence() {
		List<Map<String, MappingTarget>> matchers = new ArrayList<Map<String, MappingTarget>>();
		// Both matchers rate A.person.name high and A.person.zip low for the same target,
		// B.customer.fullName: 0.9 and 0.1 for the first, 0.8 and 0.2 for the second.
		for (double[] weights : new double[][] { { 0.9, 0.1 }, { 0.8, 0.2 } }) {
			Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();
			mapping.put("A.person.name", new MappingTarget("0-TO-1", "A.person.name", "B.customer.fullName", weights[0]));
			mapping.put("A.person.zip", new MappingTarget("0-TO-1", "A.person.zip", "B.customer.fullName", weights[1]));
			matchers.add(mapping);
		}
		Map<String, MappingTarget> combined = new HITSCombination2().combineMappings("0-TO-1", matchers);
		// The actual weight is the failure message, so a failing run shows how far off it is.
		assertTrue(combined.get("A.person.name").getWeight() > 0.5, "" + combined.get("A.person.name").getWeight());
		assertTrue(combined.get("A.person.zip").getWeight() < 0.5, "" + combined.get("A.person.zip").getWeight());
	}

	@Test
	public void stableMarriageAloneGivesEachAttributeItsMutuallyPreferredPartner() {
		GeneralGraph coma = new DataAccess(COMA).getMicroMapping();
		GeneralGraph golden = new DataAccess(GOLDEN).getMicroMapping();

		SMSelectionWrapperForGraph.selectionFilter(coma);

		// A.person.zip prefers C.client.zipCode, so C.client.city falls back to A.person.city.
		assertEquals(candidatesOf(coma, "C.client.city").getCandidateTargets().keySet(), Collections.singleton("A.person.city"));
		assertGolden(coma, golden);
	}

	/**
	 * Scans every correspondence and returns the first whose source matches and whose first
	 * candidate key starts with "A.". Only the first key from the map's iterator is checked, and
	 * an empty candidate map would make next() throw. A missing correspondence raises
	 * AssertionError, so the test fails instead of going on with null.
	 */
	private static MappingTarget candidatesOf(GeneralGraph graph, String source) {
		MappingIterator it = graph.mappingIterator();
		while (it.hasNext()) {
			MappingTarget corr = it.next();
			if (corr.getSourceAtt().equals(source) && corr.getCandidateTargets().keySet().iterator().next().startsWith("A."))
				return corr;
		}
		throw new AssertionError("no correspondence from " + source + " to A");
	}

	private static void assertGolden(GeneralGraph graph, GeneralGraph golden) {
		GraphComparator comparator = UtilManager.graphComparator();
		comparator.compare(graph, golden);
		// Both measures must be 1 within rounding: no extra and no missing correspondence.
		assertEquals(comparator.getPrecision(), 1.0, 1e-9);
		assertEquals(comparator.getRecall(), 1.0, 1e-9);
	}
}
