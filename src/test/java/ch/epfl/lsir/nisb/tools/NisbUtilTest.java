/*
 * Tests NisbUtil on an RDF sample and an XSD. A network written by printRdfFile must parse back
 * with the same concepts, attributes and correspondences. Micro mappings between concepts are
 * found in one direction only. Leaf and root attributes are picked out of an XSD hierarchy.
 * describe turns a graph into a sorted set of text lines so two graphs compare with plain
 * equality, and names renders an attribute set as its sorted hierarchical names.
 */
package ch.epfl.lsir.nisb.tools;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import ch.epfl.lsir.nisb.manager.UtilManager;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;
import eu.nisb.project.objects.MicroMapping;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.testng.annotations.Test;

public class NisbUtilTest {

	private static final String SAMPLE = "src/test/resources/rdf/sample.rdf";

	/**
	 * One util instance, taken from UtilManager, serves every test in the class.
	 */
	private final NisbUtil util = UtilManager.nisbUtil();

	@Test
	public void rdfWrittenByPrintRdfFileReadsBackTheSameNetwork() throws Exception {
		NisbGraph graph = util.parseRDFFile(SAMPLE);
		File out = new File(Files.createTempDirectory("nisb-rdf").toFile(), "copy.rdf");
		util.printRdfFile(graph, out.getPath());
		NisbGraph copy = util.parseRDFFile(out.getPath());

		// Comparing the sorted line sets checks the whole content of both graphs, whatever order
		// the parser returns elements in.
		assertEquals(describe(copy), describe(graph));
		// 22 distinct lines: describe's three loops add them for concepts, then attributes, then
		// correspondences, read here as 3, 9 and 10. Being a set, any two identical lines would
		// count once.
		assertEquals(describe(graph).size(), 3 + 9 + 10);
	}

	@Test
	public void microMappingsAreDirectional() throws Exception {
		NisbGraph graph = util.parseRDFFile(SAMPLE);
		Map<String, Concept> concepts = new TreeMap<String, Concept>();
		for (Concept c : graph.getAllConcepts())
			concepts.put(c.getLabel(), c);

		// Person1 -> Person2 is given in the file, Person2 -> Person3 comes from the correspondences.
		MicroMapping given = util.getMicroMapping(graph, concepts.get("Person1"), concepts.get("Person2"));
		assertEquals(given.getCorrespondences().size(), 3);
		// The reverse lookup yields null, so a mapping found from Person1 to Person2 says nothing
		// about Person2 to Person1.
		assertNull(util.getMicroMapping(graph, concepts.get("Person2"), concepts.get("Person1")));
		MicroMapping derived = util.getMicroMapping(graph, concepts.get("Person2"), concepts.get("Person3"));
		assertEquals(derived.getCorrespondences().size(), 4);
		for (Correspondence c : derived.getCorrespondences())
			assertEquals(util.getLeftAttribute(c).getProvenance().substring(0, 9), "/Person2/");
		assertNull(util.getMicroMapping(graph, concepts.get("Person3"), concepts.get("Person2")));
	}

	@Test
	public void leafAndRootAttributesOfAnXsd() {
		NisbGraph graph = util.parseXSD("src/test/resources/xsd/person.xsd");

		// Five attributes in all. Three are leaves and one is the root, and the name sets shown
		// share no member, so one attribute is neither a leaf nor a root.
		assertEquals(graph.getAllAttributes().size(), 5);
		assertEquals(names(util.getLeafAttributes(graph)), "[Person.address.city, Person.address.street, Person.name]");
		assertEquals(names(util.getRootAttributes(graph)), "[Person]");
	}

	/**
	 * @return one line per concept, attribute and correspondence with everything the file says
	 *         about it
	 */
	private TreeSet<String> describe(NisbGraph graph) {
		// Sorted sets make both the line set and each concept's member list independent of
		// iteration order. Each member list prints in TreeSet form, as "[uri1, uri2]".
		TreeSet<String> lines = new TreeSet<String>();
		for (Concept c : graph.getAllConcepts()) {
			TreeSet<String> members = new TreeSet<String>();
			for (Attribute a : c.getAttributes())
				members.add(a.getUri());
			lines.add(c.getUri() + " " + c.getLabel() + " " + members);
		}
		for (Attribute a : graph.getAllAttributes())
			lines.add(a.getUri() + " " + a.getLabel() + " " + a.getType() + " " + a.getProvenance()
					+ " " + a.getSubAttributes().size());
		for (Correspondence c : graph.getAllCorrespondences())
			lines.add(c.getUri() + " " + util.getLeftAttribute(c).getUri() + " "
					+ util.getRightAttribute(c).getUri() + " " + c.getQuality());
		return lines;
	}

	private String names(Set<Attribute> attributes) {
		// Sorting makes the result stable, for example "[Person]" for a single root.
		TreeSet<String> names = new TreeSet<String>();
		for (Attribute a : attributes)
			names.add(util.parseHierarchicalName(a));
		return names.toString();
	}
}
