// Small stand-in for the Rondo / Similarity Flooding library (com.interdataworking), written for this project; not the original.
package com.interdataworking.gateway.xml;

import edu.stanford.db.rdf.model.i.LiteralImpl;
import edu.stanford.db.rdf.model.i.ResourceImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.rdf.model.ModelException;
import org.w3c.rdf.model.Resource;
import org.w3c.rdf.syntax.RDFConsumer;
import org.w3c.rdf.syntax.RDFParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads any XML document as a graph: every element is a resource labelled with its local name;
 * an element links to each child element by the child's local name, to the value of each of its
 * attributes (a literal) by the attribute's name, and to its text (a literal) by "text". The
 * <code>name</code> attribute comes first, the other attributes in document order.
 */
public class XML2RDF2 implements RDFParser {

	@Override
	public void parse(InputSource source, RDFConsumer consumer) throws SAXException, ModelException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(source).getDocumentElement();
			convert(root, new ResourceImpl(root.getLocalName()), consumer);
		} catch (ParserConfigurationException | IOException e) {
			throw new SAXException(e);
		}
	}

	private void convert(Element e, Resource r, RDFConsumer consumer) throws ModelException {
		List<Attr> attributes = new ArrayList<Attr>();
		NamedNodeMap map = e.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			Attr a = (Attr) map.item(i);
			if (!"http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI()))
				attributes.add(a.getName().equals("name") ? 0 : attributes.size(), a);
		}
		for (Attr a : attributes)
			consumer.addStatement(r, new ResourceImpl(a.getName()), new LiteralImpl(a.getValue()));
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) {
				Resource child = new ResourceImpl(n.getLocalName());
				consumer.addStatement(r, new ResourceImpl(n.getLocalName()), child);
				convert((Element) n, child, consumer);
			} else if (n.getNodeType() == Node.TEXT_NODE && !n.getNodeValue().trim().isEmpty())
				consumer.addStatement(r, new ResourceImpl("text"), new LiteralImpl(n.getNodeValue().trim()));
	}
}
