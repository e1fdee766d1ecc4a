/*
 * Opens a Swing window that shows one concept from an RDF file as a tree. It reads the graph,
 * takes the first concept the repository's set yields, and wraps it in a node with id 0.
 * MappingTreeParser fills an ExtJTree from that node, and the tree is shown in a scroll pane. On a
 * read error the exception is printed and the window is not shown.
 */
package ch.epfl.lsir.nisb.test.parser;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.tools.ConceptRepository;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.parse.MappingTreeParser;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.Utils;
import eu.nisb.project.objects.Concept;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class TestParseConceptToExtJTree extends JFrame {
	
	private static final long serialVersionUID = 4369804935474598095L;

	public TestParseConceptToExtJTree() {
		File rdfFIle = new File("rdf/example_demo.rdf");
		try {
			NisbGraph nb = Utils.readGraph(rdfFIle);
			ConceptRepository conRepos = new ConceptRepository(nb);
			Set<Concept> concepts = conRepos.getConcepts();
			ExtJTree srcTree = new ExtJTree(new DefaultMutableTreeNode());
			// Which concept comes first depends on the set's iteration order; an empty set makes
			// next() throw NoSuchElementException.
			Concept c = concepts.iterator().next();
			Node node = new Node(0, c.getLabel(), c);
			MappingTreeParser.parseConceptToExtJTree(srcTree, node);
			Container content = getContentPane();
			content.add (new JScrollPane (srcTree), BorderLayout.CENTER);
		    this.setSize(300, 475);
		    this.setVisible (true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		// Assigned before the constructor runs, because the constructor does all the reading and
		// parsing.
		MappingCharacter.SLASH = "/";
		new TestParseConceptToExtJTree();
	}
}
