package ch.epfl.lsir.nisb.algorithms.matcher;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.converter.XSDToRDF;

import eu.nisb.project.graph.Utils;
import eu.nisb.project.objects.Correspondence;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.testng.annotations.Test;

/**
 * Each tool-based processor, named in a properties XML of src/test/resources/matcher/xml, loads
 * the schemas A and B into a network through DataAccess, the matcher computing the
 * correspondences. The obvious pair (person.name, personRecord.fullName) is matched, the
 * unrelated pair (person.phone, personRecord.email) is not.
 */
public class ToolProcessorsTest {

	/**
	 * The processor name and ".xml" are appended, e.g. properties_BMatchDataProcessor.xml.
	 */
	static final String XML = "src/test/resources/matcher/xml/properties_";

	@Test
	public void comaApi() {
		assertMatches(aToB("COMAAPIDataProcessor"), "person.name", "personRecord.fullName",
				"person.phone", "personRecord.email");
	}

	@Test
	public void bMatch() {
		assertMatches(aToB("BMatchDataProcessor"), "person.name", "personRecord.fullName",
				"person.phone", "personRecord.email");
	}

	@Test
	public void ontoBuilderOnImportedAndOnParsedSchemas() {
		// The imported and parsed variants must both give the same matches.
		for (String processor : new String[] { "OntoBuilderDataProcessor", "OntoBuilderDataProcessor2" })
			assertMatches(aToB(processor), "person.name", "personRecord.fullName", "person.phone",
					"personRecord.email");
	}

	@Test
	public void similarityFlooding() {
		assertMatches(aToB("RondoDataProcessor"), "person.name", "personRecord.fullName",
				"person.phone", "personRecord.email");
	}

	@Test
	public void crosiOnOntologies() {
		// Keys of ontology networks are URIs, not dotted paths.
		assertMatches(aToB("CMSDataProcessor"), "http://example.org/A#Person",
				"http://example.org/B#PersonRecord", "http://example.org/A#Phone",
				"http://example.org/B#Email");
	}

	@Test
	public void precomputedMappingFiles() {
		assertMatches(aToB("MappingFileDataProcessor"), "person.name", "personRecord.fullName",
				"person.phone", "personRecord.email");
	}

	/**
	 * AMC's command-line jars: lib/amc/rev2116 gives the mapping (keys prefixed by the schema
	 * name), lib/amc/ver1.0.0.2 writes the match of two NisB RDF files as target/A2B.rdf.
	 */
	@Test
	public void amcCommandLine() throws IOException {
		// SLASH is a static field; it is saved here and restored in finally, so later tests see
		// the value even when the assertion fails.
		String slash = MappingCharacter.SLASH;
		try {
			// This mapping's keys carry the schema name as a prefix.
			assertMatches(aToB("AMCDataProcessor"), "A.person.name", "B.personRecord.fullName",
					"A.person.phone", "B.personRecord.email");
		} finally {
			MappingCharacter.SLASH = slash;
		}

		// Removing an old result makes the check read this run's file; a missing file is fine.
		new File("target/A2B.rdf").delete();
		XSDToRDF.convertSchemaFormat("src/test/resources/matcher/A.xsd", "target");
		XSDToRDF.convertSchemaFormat("src/test/resources/matcher/B.xsd", "target");
		// This processor puts no mappings into the network; its result is the RDF file.
		assertTrue(aToB("AMCRDFProcessor").isEmpty());
		assertRdfMatches("target/A2B.rdf");
	}

	/**
	 * AMC's API: AMCAPIDataProcessor2 matches through tools.matcher, AMCAPIDataProcessor writes
	 * each match as target/mapping_output&lt;n&gt;.rdf.
	 */
	@Test
	public void amcApi() throws IOException {
		assertMatches(aToB("AMCAPIDataProcessor2"), "person.name", "personRecord.fullName",
				"person.phone", "personRecord.email");

		// Same as above: the stale result is deleted first.
		new File("target/mapping_output1.rdf").delete();
		assertTrue(aToB("AMCAPIDataProcessor").isEmpty());
		assertRdfMatches("target/mapping_output1.rdf");
	}

	/**
	 * @return the mapping of A to B (edge 0-TO-1) of the network the processor's XML loads
	 */
	private static Map<String, MappingTarget> aToB(String processor) {
		GeneralGraph graph = new DataAccess(XML + processor + ".xml").getMicroMapping();
		// Exactly two edges, or the network is not the A/B pair this test expects.
		assertEquals(graph.getEdges().size(), 2);
		return graph.getEdge("0-TO-1").getMappings();
	}

	private static void assertMatches(Map<String, MappingTarget> mapping, String source,
			String target, String unrelatedSource, String unrelatedTarget) {
		// containsKey goes first, so a missing key fails with a message instead of a
		// NullPointerException.
		assertTrue(mapping.containsKey(source) && mapping.get(source).containsTarget(target),
				source + " -> " + target + " in " + mapping.keySet());
		// The unrelated pair passes if its source is absent or lacks that target.
		assertFalse(mapping.containsKey(unrelatedSource)
				&& mapping.get(unrelatedSource).containsTarget(unrelatedTarget));
	}

	/**
	 * Checks the correspondences of a NisB RDF result file by the provenances of their sides.
	 */
	private static void assertRdfMatches(String rdfFile) throws IOException {
		Set<String> pairs = new HashSet<String>();
		// Only the first attribute of each side is read.
		for (Correspondence c : Utils.readGraph(new File(rdfFile)).getAllCorrespondences())
			pairs.add(c.getLeftAttributes().iterator().next().getProvenance() + " -> "
					+ c.getRightAttributes().iterator().next().getProvenance());
		assertTrue(pairs.contains("ROOT/person/name -> ROOT/personRecord/fullName"), pairs.toString());
		assertFalse(pairs.contains("ROOT/person/phone -> ROOT/personRecord/email"));
	}
}
