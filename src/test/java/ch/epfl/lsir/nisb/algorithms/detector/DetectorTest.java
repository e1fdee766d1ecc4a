package ch.epfl.lsir.nisb.algorithms.detector;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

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
		GeneralGraph graph = new GeneralGraph(0);
		String[] schemas = { "W", "X", "Y", "Z" };
		for (int s = 0; s < schemas.length; s++)
			graph.addNode(new Node(s, schemas[s]));
		String[][] corrs = { { "W.order.customer", "Z.bill.customer" }, { "W.order.customer", "X.purchase.buyer" },
				{ "W.order.total", "X.purchase.amount" }, { "X.purchase.buyer", "Y.sale.client" },
				{ "X.purchase.amount", "Y.sale.sum" }, { "W.order.total", "Y.sale.client" } };
		for (String[] c : corrs) {
			GraphUtil.insertCorrespondence(graph, c[0].substring(0, 1), c[1].substring(0, 1), c[0], c[1], 1.0);
			GraphUtil.insertCorrespondence(graph, c[1].substring(0, 1), c[0].substring(0, 1), c[1], c[0], 1.0);
		}
		assertTrue(UtilManager.detector().detectMappings(graph).negSize() > 0);
	}
}
