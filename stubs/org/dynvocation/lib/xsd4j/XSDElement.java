// Small stand-in for the xsd4j library (org.dynvocation.lib.xsd4j), written for this project; not the original.
package org.dynvocation.lib.xsd4j;

import javax.xml.namespace.QName;

/**
 * An element declaration: a name and, for a complex element, an inline type.
 */
public class XSDElement {

	private QName name;
	private XSDType type;

	public QName getName() {
		return name;
	}

	public void setName(QName name) {
		this.name = name;
	}

	public XSDType getType() {
		return type;
	}

	public void setType(XSDType type) {
		this.type = type;
	}
}
