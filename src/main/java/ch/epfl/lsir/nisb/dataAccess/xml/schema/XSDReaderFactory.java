package ch.epfl.lsir.nisb.dataAccess.xml.schema;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Creates XSD readers (singleton).
 */
public class XSDReaderFactory {

	private static final XSDReaderFactory INSTANCE = new XSDReaderFactory();

	private XSDReaderFactory() {
	}

	public static XSDReaderFactory instance() {
		return INSTANCE;
	}

	public XSDReader createXSDReader() {
		return new DomXSDReader();
	}

	/**
	 * Reads the element declarations of an XSD file with DOM and prints the element tree while
	 * reading. Children are taken from inline complex types and from the named complex types of
	 * the same file; references to elements are not resolved, imports and includes not followed.
	 */
	private static class DomXSDReader implements XSDReader {

		private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

		/** Named complex types of the file being read, by local name */
		private Map<String, Element> complexTypes = new HashMap<String, Element>();

		@Override
		public XMLSchema read(File path) throws Exception {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Needed so isXSD can match on the XSD namespace and local names whatever prefix the
			// file uses.
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(path).getDocumentElement();

			// The map lives in the reader, so clearing keeps named types of a previously read file
			// from being used.
			complexTypes.clear();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (isXSD(n, "complexType")) {
					complexTypes.put(((Element) n).getAttribute("name"), (Element) n);
				}
			}

			XMLSchema schema = new XMLSchema();
			schema.setTargetNamespace(root.getAttribute("targetNamespace"));
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (isXSD(n, "element")) {
					// Each top-level element starts at depth 0 with no named types in use.
					schema.addElement(readElement((Element) n, 0, new HashSet<String>()));
				}
			}
			return schema;
		}

		/**
		 * @param typesInUse named complex types on the path from the root, to stop recursive types
		 */
		private XSDSimpleElement readElement(Element decl, int depth, Set<String> typesInUse) {
			// A reference is named by its ref value as written, prefix included.
			String name = decl.hasAttribute("ref") ? decl.getAttribute("ref") : decl.getAttribute("name");
			String typeName = decl.getAttribute("type");

			// The content model: an inline complex type, else a named one of this file.
			Element content = null;
			boolean inlineType = false;
			for (Node n = decl.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (isXSD(n, "complexType")) {
					content = (Element) n;
				}
				// A simpleType also counts as inline, giving "anonymous" rather than "anyType"
				// below.
				inlineType |= isXSD(n, "complexType") || isXSD(n, "simpleType");
			}
			// Drops a namespace prefix: "tns:Address" gives "Address"; without a colon indexOf is
			// -1 and the whole name is kept.
			String localType = typeName.substring(typeName.indexOf(':') + 1);
			// A named type already on the path is not expanded again, so a recursive type ends as
			// a simple element.
			if (content == null && complexTypes.containsKey(localType) && !typesInUse.contains(localType)) {
				content = complexTypes.get(localType);
				// Copied so sibling branches do not see the types of this branch.
				typesInUse = new HashSet<String>(typesInUse);
				typesInUse.add(localType);
			}
			if (decl.hasAttribute("ref")) {
				// A reference to a top-level element, which is read on its own.
				typeName = "ref";
			} else if (typeName.isEmpty()) {
				typeName = inlineType ? "anonymous" : "anyType";
			}

			StringBuilder indent = new StringBuilder();
			for (int i = 0; i < depth; i++) {
				indent.append("  ");
			}
			System.out.println(indent + name + " : " + typeName);

			XSDSimpleElement element;
			if (content != null) {
				XSDComplexElement complex = new XSDComplexElement();
				readChildren(content, complex, depth + 1, typesInUse);
				element = complex;
			} else {
				element = new XSDSimpleElement();
			}
			element.setName(name);
			element.setType(new XSDType(typeName));
			// fixed wins over default when both are present.
			if (decl.hasAttribute("fixed")) {
				element.setValue(decl.getAttribute("fixed"));
			} else if (decl.hasAttribute("default")) {
				element.setValue(decl.getAttribute("default"));
			}
			return element;
		}

		/**
		 * Adds the element declarations found in sequences, choices, alls and extensions.
		 */
		private void readChildren(Element container, XSDComplexElement parent, int depth, Set<String> typesInUse) {
			for (Node n = container.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (isXSD(n, "element")) {
					parent.getSequence().add(readElement((Element) n, depth, typesInUse));
				} else if (isXSD(n, "sequence") || isXSD(n, "choice") || isXSD(n, "all")
						|| isXSD(n, "complexContent") || isXSD(n, "extension")) {
					readChildren((Element) n, parent, depth, typesInUse);
				}
			}
		}

		private boolean isXSD(Node node, String localName) {
			return node.getNodeType() == Node.ELEMENT_NODE && XSD_NS.equals(node.getNamespaceURI())
					&& localName.equals(node.getLocalName());
		}
	}
}
