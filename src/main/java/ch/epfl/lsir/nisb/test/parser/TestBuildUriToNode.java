/*
 * Reads an RDF concept graph from a fixed file and wraps each concept in a Node. Each node is
 * added to a fresh GeneralGraph, and the test checks that looking up each of the concept's
 * attribute URIs returns the node just added. An IOException while reading is printed instead of
 * failing the test.
 */
package ch.epfl.lsir.nisb.test.parser;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.tools.ConceptRepository;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.Utils;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.testng.Assert;
import org.testng.annotations.Test;

public class TestBuildUriToNode {
	
	private File rdfFile;

	public TestBuildUriToNode() {
		rdfFile = new File("rdf/concept/CRCleanEnrich.rdf");
	}
	
	public static void main(String[] args) {
		TestBuildUriToNode test = new TestBuildUriToNode();
		test.testcase1();
	}
	
	@Test 
	public void testcase1() {
		try {
			NisbGraph nb = Utils.readGraph(rdfFile);
			ConceptRepository conRepos = new ConceptRepository(nb);
			Set<Concept> concepts = conRepos.getConcepts();
			// Build source.
			GeneralGraph conceptRepository = new GeneralGraph(IDGenerator.nextIntID());
			for (Concept c : concepts) {
				// The id is the node count before adding, so ids run 0, 1, 2 and so on in the
				// set's iteration order.
				Node node = new Node(conceptRepository.getNodes().size(), c.getLabel(), c);
				conceptRepository.addNode(node);
				// Parse this concept by its attributes.
				for (Attribute att : c.getAttributes()) {
					String uri = att.getUri(); // Current path.
					// The lookup runs while the graph is still partly built, right after this
					// concept's node was added, so only nodes added so far are present.
					Node otherNode = conceptRepository.findNodeByAttUri(uri);
					Assert.assertEquals(node.getId(), otherNode.getId());
				}
			}	
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
