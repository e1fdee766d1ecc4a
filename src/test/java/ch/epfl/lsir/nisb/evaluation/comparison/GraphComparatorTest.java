/*
 * Compares the tiny matcher output with its golden mapping and checks precision and recall.
 */
package ch.epfl.lsir.nisb.evaluation.comparison;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

import org.testng.annotations.Test;

public class GraphComparatorTest {

	@Test
	public void precisionAndRecallAgainstGolden() {
		GeneralGraph generated = new DataAccess("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml").getMicroMapping();
		GeneralGraph golden = new DataAccess("src/test/resources/tiny/xml/properties_Golden_Group_Leaf.xml").getMicroMapping();
		GraphComparator comparator = UtilManager.graphComparator();
		// compare must run before the getters, which report on the last comparison.
		comparator.compare(generated, golden);
		// One of the 18 chosen correspondences (C.client.city -> A.person.zip) is wrong.
		assertEquals(comparator.getPrecision(), 17.0 / 18, 1e-9);
		// Both graphs hold 18 correspondences and 17 are shared, so precision and recall are both
		// 17 / 18 ≈ 0.944.
		assertEquals(comparator.getRecall(), 17.0 / 18, 1e-9);
	}
}
