/*
 * Walks a list of schema elements by index, handing out each one in order, and can be rewound to
 * walk it again.
 */
package ch.epfl.lsir.nisb.dataAccess.xml.schema;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public class XSDElementsIterator {

	private ArrayList elements = null;
	private int currentPossition;

	protected XSDElementsIterator(ArrayList elements) {
		this.elements = elements;
		this.currentPossition = 0;
	}

	/**
	 * Past the last item this throws instead of returning null, so callers should check hasNext
	 * first.
	 */
	public XSDElement nextElement() throws NoSuchElementException {
		if(currentPossition >= elements.size())
			throw new NoSuchElementException();		
		return (XSDElement)elements.get(currentPossition++);
		
	}

	public boolean hasNext() {
		if( currentPossition < elements.size() )
			return true;
		else
			return false;
	}

	/**
	 * Rewinding lets the same cursor traverse the list again.
	 */
	public void reset() {
		this.currentPossition = 0;
	}
	
}
