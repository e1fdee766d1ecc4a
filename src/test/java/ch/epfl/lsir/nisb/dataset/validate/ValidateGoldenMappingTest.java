/*
 * Validates the tiny golden mapping once as loaded, when it must pass, and again after one
 * direction of a correspondence pair is deleted, when it must fail.
 */
package ch.epfl.lsir.nisb.dataset.validate;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

import org.testng.annotations.Test;

public class ValidateGoldenMappingTest {

	@Test
	public void aGoldenMappingWithAMissingReverseIsInvalid() {
		GeneralGraph golden = new DataAccess("src/test/resources/tiny/xml/properties_Golden_Group_Leaf.xml")
				.getMicroMapping();
		// The golden mapping as loaded holds each correspondence in both directions.
		assertTrue(new ValidateGoldenMapping().validate(golden));

		// B.customer.fullName -> A.person.name stays, its reverse is gone.
		golden.getGraphOperator().delete("A.person.name", "B.customer.fullName");
		assertFalse(new ValidateGoldenMapping().validate(golden));
	}
}
