// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.inmemory.InMemoryStore;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.NisbObjectFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Turns an XML schema into a {@link NisbGraph} of attributes (no concept): every global element
 * is a root attribute, and the elements of its content model are its sub-attributes, down to the
 * leaves. An attribute's label is the element name, its type the local name of the element type
 * (<code>complex</code> for an anonymous complex type, <code>anyType</code> for none) and its
 * provenance <code>ROOT/&lt;root&gt;/&lt;child&gt;/...</code>. Includes and imports are not
 * followed.
 */
public final class XSDParser {

	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

	private final String graphName;
	private final Map<String, Element> globalElements = new LinkedHashMap<String, Element>();
	private final Map<String, Element> complexTypes = new HashMap<String, Element>();
	private final Map<String, Element> groups = new HashMap<String, Element>();

	private XSDParser(String graphName) {
		this.graphName = graphName;
	}

	/**
	 * @param graphName
	 *            the name of the graph, also part of every attribute URI
	 * @throws IllegalArgumentException
	 *             if the file cannot be read or parsed
	 */
	public static NisbGraph parseXSD(String xsdFile, String graphName) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element schema = factory.newDocumentBuilder().parse(new File(xsdFile)).getDocumentElement();
			XSDParser parser = new XSDParser(graphName);
			for (Element e : children(schema)) {
				Map<String, Element> index = e.getLocalName().equals("element") ? parser.globalElements
						: e.getLocalName().equals("complexType") ? parser.complexTypes
						: e.getLocalName().equals("group") ? parser.groups : null;
				if (index != null)
					index.put(e.getAttribute("name"), e);
			}
			NisbGraph graph = new InMemoryStore(graphName);
			for (Element e : parser.globalElements.values())
				graph.addObject(parser.attribute(e, "ROOT", new HashSet<Element>()));
			return graph;
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new IllegalArgumentException("Cannot parse XSD " + xsdFile, e);
		}
	}

	/**
	 * Makes the attribute of an element declaration (or reference) and, recursively, its
	 * sub-attributes. Complex types already on the path are not entered again.
	 */
	private Attribute attribute(Element e, String parentPath, Set<Element> typesOnPath) {
		String name = e.hasAttribute("ref") ? localName(e.getAttribute("ref")) : e.getAttribute("name");
		Element declaration = e.hasAttribute("ref") && globalElements.containsKey(name)
				? globalElements.get(name) : e;
		String provenance = parentPath + "/" + name;
		Element type = child(declaration, "complexType");
		String typeName = type != null ? "complex"
				: declaration.hasAttribute("type") ? localName(declaration.getAttribute("type")) : "anyType";
		if (type == null)
			type = complexTypes.get(typeName);

		Attribute attr = new Attribute(NisbObjectFactory.uri("xsd", graphName + "/" + provenance),
				name, typeName, provenance);
		if (type != null && typesOnPath.add(type)) {
			List<Element> elements = new ArrayList<Element>();
			collectElements(type, elements);
			for (Element sub : elements)
				attr.getSubAttributes().add(attribute(sub, provenance, typesOnPath));
			typesOnPath.remove(type);
		}
		return attr;
	}

	/**
	 * Collects the element declarations of a content model, through sequences, choices, groups and
	 * extensions of named complex types.
	 */
	private void collectElements(Element model, List<Element> result) {
		for (Element c : children(model)) {
			String kind = c.getLocalName();
			if (kind.equals("element"))
				result.add(c);
			else if (kind.equals("group") && groups.containsKey(localName(c.getAttribute("ref"))))
				collectElements(groups.get(localName(c.getAttribute("ref"))), result);
			else if (kind.equals("extension") && complexTypes.containsKey(localName(c.getAttribute("base"))))
				collectElements(complexTypes.get(localName(c.getAttribute("base"))), result);
			if (kind.matches("sequence|choice|all|group|complexContent|extension|restriction"))
				collectElements(c, result);
		}
	}

	private static String localName(String qName) {
		return qName.substring(qName.indexOf(':') + 1);
	}

	private static Element child(Element parent, String localName) {
		for (Element c : children(parent))
			if (c.getLocalName().equals(localName))
				return c;
		return null;
	}

	/**
	 * @return the child elements in the XML schema namespace
	 */
	private static List<Element> children(Element parent) {
		List<Element> result = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && XSD_NS.equals(n.getNamespaceURI()))
				result.add((Element) n);
		return result;
	}
}
