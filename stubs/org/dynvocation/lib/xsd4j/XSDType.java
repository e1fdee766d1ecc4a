// Small stand-in for the xsd4j library (org.dynvocation.lib.xsd4j), written for this project; not the original.
package org.dynvocation.lib.xsd4j;

/**
 * An inline type of an element. Kind 0 is a complex type whose content is a sequence.
 */
public class XSDType {

	/** the kind of a complex type with a sequence */
	public static final int COMPLEX_SEQUENCE = 0;

	private int type;
	private XSDSequence sequence;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public XSDSequence getSequence() {
		return sequence;
	}

	public void setSequence(XSDSequence sequence) {
		this.sequence = sequence;
	}
}
