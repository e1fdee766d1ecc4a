/*
 * Loads the tiny network through several properties files and checks the counts of schemas, edges,
 * correspondences and candidates, and the schema groups read with them. One test rewrites a config
 * element to be empty before loading. The last test builds MappingTarget objects directly to check
 * candidate ranks and top-k filtering. The tests are independent and share only the XML folder.
 */
package ch.epfl.lsir.nisb.dataAccess.DAO;

import static org.testng.Assert.assertEquals;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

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
		// Three schemas give 3 × 2 = 6 directed edges, one for each ordered pair.
		assertEquals(graph.getNodes().size(), 3);
		assertEquals(graph.getEdges().size(), 6);
		// C2A and A2C each hold a second candidate for one source attribute.
		assertEquals(graph.getMappingSizeIncludeCandidates(), 20);
	}

	@Test
	public void loadsThroughFileProcessorsWithSchemaGroups() {
		GeneralGraph generated = new DataAccess(XML + "properties_COMA_File_Group_Leaf.xml").getMicroMapping();
		GeneralGraph golden = new DataAccess(XML + "properties_Golden_Group_Leaf.xml").getMicroMapping();
		// The 18 chosen correspondences of the matcher output match the 18 of the golden mapping,
		// which has no extra candidates.
		assertEquals(generated.getMappingSize(), 18);
		assertEquals(golden.getMappingSizeIncludeCandidates(), 18);
		assertEquals(generated.findNodebyLabel("A").getGroups().size(), 3);
		// The golden group table maps C.client.zipCode to the group number 2.
		assertEquals(golden.findNodebyLabel("C").getGroups().get("C.client.zipCode"), Integer.valueOf(2));
	}

	@Test
	public void anEmptyConfigNameFallsBackToNoMatcher() throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get(XML + "properties_NoMatcher.xml")), "UTF-8");
		Path emptyConfig = Files.createTempFile("properties_EmptyConfig", ".xml");
		// Without the DOTALL flag, . does not match line breaks, so only a config element written
		// on a single line is emptied.
		Files.write(emptyConfig, xml.replaceAll("<config>.*</config>", "<config/>").getBytes("UTF-8"));
		// The same 20 as in loadsWithoutMatcher shows that the empty config loads as the
		// no-matcher case.
		assertEquals(new DataAccess(emptyConfig.toString()).getMicroMapping().getMappingSizeIncludeCandidates(), 20);
	}

	@Test
	public void candidatesKeepGaplessRanksAndTheTopKFilter() {
		MappingTarget corr = new MappingTarget("0-TO-1", "A.person.name", "B.customer.fullName", 0.9);
		corr.addTarget("B.customer.town", 0.5);
		corr.addTarget("B.customer.zip", 0.3);
		// Raising town from 0.5 to 0.95 puts it ahead of fullName (0.9), giving town, fullName,
		// zip; zip stays at rank 3 with no gap left by the move.
		corr.addOrUpdateTarget("B.customer.town", 0.95);
		assertEquals(corr.getRank("B.customer.zip"), 3);

		MappingTarget filtered = new MappingTarget("0-TO-1", "A.person.name", "B.customer.fullName", 0.9);
		// With these filter arguments, town at 0.8 ranks below fullName at 0.9 and is dropped,
		// leaving fullName as the only candidate.
		filtered.addAndFilterTarget("B.customer.town", 0.8, 1, 1.0);
		assertEquals(filtered.getCandidateTargets().keySet(), Collections.singleton("B.customer.fullName"));
	}
}
