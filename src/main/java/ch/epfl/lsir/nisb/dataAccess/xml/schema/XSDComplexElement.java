/*
 * Extends the simple element with an ordered list of child items that can be walked by a
 * position-based iterator.
 */
package ch.epfl.lsir.nisb.dataAccess.xml.schema;

import java.util.ArrayList;

public class XSDComplexElement extends XSDSimpleElement {
	private ArrayList sequence = new ArrayList();

	public ArrayList getSequence() {
		return sequence;
	}

	public void setSequence(ArrayList sequence) {
		this.sequence = sequence;
	}

	/**
	 * Each call returns a fresh cursor at position zero over this same list, not a copy.
	 */
	public XSDElementsIterator iterator(){
		return new XSDElementsIterator(sequence);
	}

}
