// Small stand-in for the xsd4j library (org.dynvocation.lib.xsd4j), written for this project; not the original.
package org.dynvocation.lib.xsd4j;

import java.util.ArrayList;
import java.util.List;

/**
 * An XML schema: a target namespace and top-level element declarations.
 */
public class XSDSchema {

	private String targetNamespace;
	private final List<XSDElement> elements = new ArrayList<XSDElement>();

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	public void addElement(XSDElement element) {
		elements.add(element);
	}

	public List<XSDElement> getElements() {
		return elements;
	}
}
