package ch.epfl.lsir.nisb.dataAccess.DAO;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import org.testng.annotations.Test;

/**
 * Loads the tiny test network (3 schemas, mapping files in both directions) through a properties
 * XML, as every job does.
 */
public class DataAccessTest {

	static final String XML = "src/test/resources/tiny/xml/";

	@Test
	public void loadsWithoutMatcher() {
		GeneralGraph graph = new DataAccess(XML + "properties_NoMatcher.xml").getMicroMapping();
		assertEquals(graph.getNodes().size(), 3);
		assertEquals(graph.getEdges().size(), 6);
		// C2A and A2C each hold a second candidate for one source attribute.
		assertEquals(graph.getMappingSizeIncludeCandidates(), 20);
	}

	@Test
	public void loadsThroughFileProcessorsWithSchemaGroups() {
		GeneralGraph generated = new DataAccess(XML + "properties_COMA_File_Group_Leaf.xml").getMicroMapping();
		GeneralGraph golden = new DataAccess(XML + "properties_Golden_Group_Leaf.xml").getMicroMapping();
		assertEquals(generated.getMappingSize(), 18);
		assertEquals(golden.getMappingSizeIncludeCandidates(), 18);
		assertEquals(generated.findNodebyLabel("A").getGroups().size(), 3);
		assertEquals(golden.findNodebyLabel("C").getGroups().get("C.client.zipCode"), Integer.valueOf(2));
	}
}
