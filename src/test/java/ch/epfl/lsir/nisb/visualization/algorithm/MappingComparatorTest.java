/*
 * Checks MappingComparator on the C-to-A mappings of the tiny generated and golden networks, and
 * checks Overall's accuracy when only a wrong correspondence is kept. compareMappingWithGroup
 * returns the sources whose target differs from the golden one. It leaves its tallies in static
 * counters, which are read right after each call, so each set of reads must follow its own
 * comparison.
 */
package ch.epfl.lsir.nisb.visualization.algorithm;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.evaluation.comparison.Overall;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.testng.annotations.Test;

public class MappingComparatorTest {

	private final GeneralGraph golden = new DataAccess("src/test/resources/tiny/xml/properties_Golden_Group_Leaf.xml").getMicroMapping();

	@Test
	public void theWrongCorrespondenceOfTheTinyNetworkIsTheOnlyDifference() {
		GeneralGraph generated = generated();
		// Of the three C sources, two keep their golden target and C.client.city alone differs, so
		// it is the only one returned.
		assertEquals(MappingComparator.compareMappingWithGroup(generated, cToA(golden), cToA(generated)),
				Collections.singletonList("C.client.city"));
		assertEquals(MappingComparator.getSameCount(), 2);
		assertEquals(MappingComparator.getDifferentCount(), 1);
		// the golden target A.person.city is among the candidates of C.client.city
		assertEquals(MappingComparator.getInexistentCount(), 0);
		assertEquals(MappingComparator.getNoSourceCount(), 0);
	}

	@Test
	public void countsGoldenTargetsMissingFromTheCandidatesAndGoldenSourcesMissingFromTheMapping() {
		GeneralGraph generated = generated();
		// The HashMap copy keeps the graph's own edge map whole when C.client.name is removed. The
		// candidate removal on the next line still changes the MappingTarget that both maps share.
		Map<String, MappingTarget> generatedCToA = new HashMap<String, MappingTarget>(cToA(generated));
		generatedCToA.get("C.client.city").getCandidateTargets().remove("A.person.city");
		generatedCToA.remove("C.client.name");

		assertEquals(MappingComparator.compareMappingWithGroup(generated, cToA(golden), generatedCToA),
				Collections.singletonList("C.client.city"));
		// With C.client.name gone, the tallies are: one source still matches, C.client.city still
		// differs, its golden target A.person.city is no longer a candidate, and one golden source
		// has no mapping.
		assertEquals(MappingComparator.getSameCount(), 1);
		assertEquals(MappingComparator.getDifferentCount(), 1);
		assertEquals(MappingComparator.getInexistentCount(), 1);
		assertEquals(MappingComparator.getNoSourceCount(), 1);
	}

	@Test
	public void overallWithNoRightCorrespondenceIsNegative() {
		GeneralGraph generated = generated();
		Map<String, MappingTarget> gold = cToA(golden);
		Map<String, MappingTarget> wrong = Collections.singletonMap("C.client.city", cToA(generated).get("C.client.city"));
		// When the only kept correspondence is wrong, accuracy is minus one divided by the golden
		// size; for three golden sources that is -1/3, compared within 1e-9.
		assertEquals(new Overall().calculateAccuracy(generated, wrong, gold), -1.0 / gold.size(), 1e-9);
	}

	private static GeneralGraph generated() {
		return new DataAccess("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml").getMicroMapping();
	}

	/**
	 * Finds the edge whose mapping for C.client.name points into schema A, that is the C-to-A
	 * edge, and returns that edge's mapping map keyed by source attribute. If no edge fits, the
	 * test fails with an AssertionError.
	 */
	private static Map<String, MappingTarget> cToA(GeneralGraph graph) {
		for (Edge edge : graph.getEdges().values()) {
			MappingTarget target = edge.getMappings().get("C.client.name");
			if (target != null && target.getName().startsWith("A."))
				return edge.getMappings();
		}
		throw new AssertionError("no edge from C to A");
	}
}
