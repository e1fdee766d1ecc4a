// Small stand-in for the xsd4j library (org.dynvocation.lib.xsd4j), written for this project; not the original.
package org.dynvocation.lib.xsd4j;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of element declarations.
 */
public class XSDSequence {

	private final List<XSDElement> elements = new ArrayList<XSDElement>();

	public void addElement(XSDElement element) {
		elements.add(element);
	}

	public List<XSDElement> getElements() {
		return elements;
	}
}
