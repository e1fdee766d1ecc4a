// Small stand-in for the xsd4j library (org.dynvocation.lib.xsd4j), written for this project; not the original.
package org.dynvocation.lib.xsd4j;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes an {@link XSDSchema} as XML schema text.
 */
public class XSDDumper {

	private final Map<String, String> namespaces = new LinkedHashMap<String, String>();

	/**
	 * Declares a namespace prefix on the schema element.
	 */
	public void declareNamespace(String prefix, String uri) {
		namespaces.put(prefix, uri);
	}

	public String dump(XSDSchema schema) {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		out.append("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"");
		if (schema.getTargetNamespace() != null)
			out.append(" targetNamespace=\"").append(escape(schema.getTargetNamespace())).append('"');
		for (Map.Entry<String, String> ns : namespaces.entrySet())
			out.append(" xmlns:").append(ns.getKey()).append("=\"").append(escape(ns.getValue())).append('"');
		out.append(">\n");
		for (XSDElement e : schema.getElements())
			element(e, "\t", out);
		return out.append("</xs:schema>\n").toString();
	}

	private void element(XSDElement e, String indent, StringBuilder out) {
		out.append(indent).append("<xs:element name=\"").append(escape(e.getName().getLocalPart())).append('"');
		XSDType type = e.getType();
		if (type == null || type.getType() != XSDType.COMPLEX_SEQUENCE || type.getSequence() == null) {
			out.append("/>\n");
			return;
		}
		out.append(">\n").append(indent).append("\t<xs:complexType>\n").append(indent).append("\t\t<xs:sequence>\n");
		for (XSDElement child : type.getSequence().getElements())
			element(child, indent + "\t\t\t", out);
		out.append(indent).append("\t\t</xs:sequence>\n").append(indent).append("\t</xs:complexType>\n")
				.append(indent).append("</xs:element>\n");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
