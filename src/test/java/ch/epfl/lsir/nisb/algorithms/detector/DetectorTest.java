package ch.epfl.lsir.nisb.algorithms.detector;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import static org.testng.Assert.assertNotEquals;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.detector.circle.basis.GraphBasis;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.testng.annotations.Test;

public class DetectorTest {

	@Test
	public void findsTheViolatedCycleOfTheWrongCorrespondence() {
		GeneralGraph graph = new DataAccess("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml").getMicroMapping();
		AttCorresps problems = UtilManager.detector().detectMappings(graph);

		assertTrue(problems.negSize() > 0);
		for (MicroMappingCircle circle : problems.getCircles().getNegCircles()) {
			Set<String> correspondences = new HashSet<String>();
			for (MappingTarget corr : circle.buildCorrSeq(graph))
				correspondences.add(corr.getSourceAtt() + "->" + corr.getName());
			// Every violated cycle goes through the wrong correspondence, in one direction or the other.
			assertTrue(correspondences.contains("C.client.city->A.person.zip") || correspondences.contains("A.person.zip->C.client.city"), correspondences.toString());
		}
		assertTrue(problems.posSize() > 0);
	}

	@Test
	public void goldenNetworkHasNoViolation() {
		GeneralGraph golden = new DataAccess("src/test/resources/tiny/xml/properties_Golden_Group_Leaf.xml").getMicroMapping();
		AttCorresps problems = UtilManager.detector().detectMappings(golden);
		assertEquals(problems.negSize(), 0);
		assertTrue(problems.posSize() > 0);
	}

	@Test
	public void findsTheCycleBehindTheFirstSchemasFirstBranch() {
		// W is linked to Z, its first successor, and to the triangle W, X, Y, closed by the wrong
		// W.order.total <-> Y.sale.client.
		GeneralGraph graph = network(new String[] { "W", "X", "Y", "Z" }, new String[][] { { "W.order.customer", "Z.bill.customer" },
				{ "W.order.customer", "X.purchase.buyer" }, { "W.order.total", "X.purchase.amount" }, { "X.purchase.buyer", "Y.sale.client" },
				{ "X.purchase.amount", "Y.sale.sum" }, { "W.order.total", "Y.sale.client" } });
		assertTrue(UtilManager.detector().detectMappings(graph).negSize() > 0);
	}

	@Test
	public void findsTheCycleOfASchemaGroupThatTheFirstSchemaDoesNotReach() {
		// P and Q, the first schemas, are linked to each other only; W, X and Y form a triangle
		// closed by the wrong W.order.total <-> Y.sale.client.
		GeneralGraph graph = network(new String[] { "P", "Q", "W", "X", "Y" }, new String[][] { { "P.item.name", "Q.product.title" },
				{ "W.order.customer", "X.purchase.buyer" }, { "W.order.total", "X.purchase.amount" }, { "X.purchase.buyer", "Y.sale.client" },
				{ "X.purchase.amount", "Y.sale.sum" }, { "W.order.total", "Y.sale.client" } });
		assertTrue(UtilManager.detector().detectMappings(graph).negSize() > 0);
	}

	/** Schemas are named by one letter, the first letter of their attributes; each pair is linked both ways. */
	private static GeneralGraph network(String[] schemas, String[][] corrs) {
		GeneralGraph graph = new GeneralGraph(0);
		for (int s = 0; s < schemas.length; s++)
			graph.addNode(new Node(s, schemas[s]));
		for (String[] c : corrs) {
			GraphUtil.insertCorrespondence(graph, c[0].substring(0, 1), c[1].substring(0, 1), c[0], c[1], 1.0);
			GraphUtil.insertCorrespondence(graph, c[1].substring(0, 1), c[0].substring(0, 1), c[1], c[0], 1.0);
		}
		return graph;
	}

	@Test
	public void cycleBasisHoldsOnlyIndependentCycles() {
		// Schemas 0, 1 and 2 hang on 3, and 3 to 6 are all linked: 9 links, 7 schemas, 3 cycles.
		int[][] links = new int[7][7];
		for (int p = 0; p < 3; p++)
			links[p][3] = links[3][p] = 1;
		for (int i = 3; i < 7; i++)
			for (int j = i + 1; j < 7; j++)
				links[i][j] = links[j][i] = 1;
		assertEquals(new GraphBasis(links).getCycleBasisKey(false).length, 3);
		// the shortest cycles alone: the four triangles of schemas 3 to 6
		assertEquals(new GraphBasis(links).getCyclesKey(false).length, 4);
	}

	@Test
	public void circlesWhoseHashesCollideStayApart() {
		boolean updateScore = MicroMappingCircle.updateScore;
		MicroMappingCircle.updateScore = false;
		try {
			// "Aa" and "BB" have the same String hash.
			MicroMappingCircle first = new MicroMappingCircle(null, Arrays.asList("0-TO-1-attrib-A.Aa"), null);
			MicroMappingCircle second = new MicroMappingCircle(null, Arrays.asList("0-TO-1-attrib-A.BB"), null);
			assertEquals(first.hashCode(), second.hashCode());
			assertNotEquals(first, second);
		} finally {
			MicroMappingCircle.updateScore = updateScore;
		}
	}
}
