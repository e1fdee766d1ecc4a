package ch.epfl.lsir.nisb.dataAccess.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Parses an XML file into a DOM document; also holds the tag names of the NisB config file.
 * Whitespace-only text nodes between elements are dropped, so children can be read by position.
 */
public class ParserXml {

	// Node names of the config file
	/** Config class opening tag */
	public static final String CONFIG = "config";
	/** Mapper opening tag */
	public static final String MAPPER = "mapper";
	/** Mapper name opening tag */
	public static final String NAME = "name";
	/** Mapper class opening tag */
	public static final String CLASS = "class";
	/** Database parameters opening tag */
	public static final String DATABASE = "database";
	/** Extra parameter opening tag: &lt;param name="KEY"&gt;VALUE&lt;/param&gt; */
	public static final String PARAM = "param";

	/**
	 * The factory used by parse; subclasses may replace it in their constructor.
	 */
	protected DocumentBuilderFactory factory;

	public ParserXml() {
		factory = DocumentBuilderFactory.newInstance();
	}

	/**
	 * Parses the file with the current factory.
	 * 
	 * @param file the XML file
	 * @return the document, without whitespace-only text nodes between elements
	 * @throws RuntimeException if the file cannot be read or parsed
	 */
	public Document parse(File file) {
		try {
			Document document = factory.newDocumentBuilder().parse(file);
			removeWhitespaceNodes(document.getDocumentElement());
			return document;
		} catch (Exception e) {
			// Any failure, including a bad factory configuration, becomes unchecked with the file
			// path in the message.
			throw new RuntimeException("Unable to parse " + file.getPath(), e);
		}
	}

	/**
	 * Removes the whitespace-only text nodes between child elements, recursively. A text that is
	 * the only content of an element is kept.
	 */
	private void removeWhitespaceNodes(Node node) {
		// First pass: whitespace is dropped only where the node also has element children, so an
		// element holding just spaces keeps its text.
		boolean hasElementChild = false;
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			hasElementChild |= child.getNodeType() == Node.ELEMENT_NODE;
		}
		Node child = node.getFirstChild();
		while (child != null) {
			// Taken before any removal, since a removed node no longer links to its siblings.
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE) {
				// A text node with any non-blank character is kept, even among elements.
				if (hasElementChild && child.getNodeValue().trim().isEmpty()) {
					node.removeChild(child);
				}
			} else {
				removeWhitespaceNodes(child);
			}
			child = next;
		}
	}
}
