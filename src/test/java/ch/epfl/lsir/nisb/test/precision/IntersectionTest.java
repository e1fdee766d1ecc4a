/*
 * Tests two comparisons of mapping sets. Intersection writes the correspondences that a generated
 * network and a golden network share to a text file. Difference writes those of a first graph that
 * a second graph lacks. The first test parses the tiny matcher and golden folders in turn, reading
 * each network with a new DataAccess right after its parsing run.
 */
package ch.epfl.lsir.nisb.test.precision;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.testng.annotations.Test;

public class IntersectionTest {

	@Test
	public void keepsTheCorrespondencesOfBothMappingSetsOnEveryTargetSchema() throws Exception {
		new parsing("src/test/resources/tiny/coma/").runExample();
		GeneralGraph generated = new DataAccess().getMicroMappingWithGroup();
		new parsing("src/test/resources/tiny/golden/").runExample();
		GeneralGraph golden = new DataAccess().getMicroMappingWithGroup();
		Path output = Files.createTempFile("intersection", ".txt");

		new Intersection().intersectionMap(generated, golden, output.toString());

		// The file has a "SOURCE is..... <schema>$$<attribute> ..." line followed by the target.
		List<String> lines = Files.readAllLines(output);
		Set<String> kept = new HashSet<String>();
		// For a line starting "SOURCE is", the third whitespace token is split on "$$" and its
		// second part is joined with the following line, the target. For example, a token
		// "C$$C.client.city" followed by "A.person.zip" gives the key
		// "C.client.city->A.person.zip".
		for (int i = 0; i < lines.size(); i++)
			if (lines.get(i).startsWith("SOURCE is"))
				kept.add(lines.get(i).split("\\s+")[2].split("\\$\\$")[1] + "->" + lines.get(i + 1));
		// Each attribute is matched into both other schemas: 18 correspondences, less the wrong one.
		assertEquals(kept.size(), 17);
		assertFalse(kept.contains("C.client.city->A.person.zip"));
	}

	@Test
	public void theDifferenceKeepsAnEdgeThatTheSecondSetLacks() throws Exception {
		GeneralGraph first = twoSchemas(), second = twoSchemas();
		GraphUtil.insertCorrespondence(first, "A", "B", "A.x", "B.x", 1.0);
		GraphUtil.insertCorrespondence(first, "B", "A", "B.y", "A.y", 1.0);
		GraphUtil.insertCorrespondence(second, "B", "A", "B.y", "A.y", 1.0);
		Path output = Files.createTempFile("difference", ".txt");

		// B.y->A.y is in both graphs and is dropped, so only A.x->B.x is reported and the map
		// holds one entry.
		new ch.epfl.lsir.nisb.select.Difference(output.toString()).getDifference(first, second, 0.7, 3, 0.5);

		assertEquals(Files.readAllLines(output), Arrays.asList("size of hashmap is 1", "A.x----------------->B.x"));
	}

	/**
	 * Names the two schema nodes A and B, with ids 0 and 1, so that insertCorrespondence can link
	 * them; each call returns a fresh graph, so the two sets share nothing.
	 */
	private static GeneralGraph twoSchemas() {
		GeneralGraph graph = new GeneralGraph(0);
		graph.addNode(new Node(0, "A"));
		graph.addNode(new Node(1, "B"));
		return graph;
	}
}
