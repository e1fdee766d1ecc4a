package ch.epfl.lsir.nisb.dataAccess.xml.schema;

import java.util.ArrayList;

/**
 * An XML schema: its top-level elements in document order.
 */
public class XMLSchema {

	private String targetNamespace;
	/**
	 * Top-level elements only, in the order added through addElement; nested ones live in their
	 * complex element.
	 */
	private ArrayList elements = new ArrayList();

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	public void addElement(XSDElement element) {
		elements.add(element);
	}

	/**
	 * Walks the top-level elements; complex elements give their children through their own
	 * iterator.
	 */
	public XSDElementsIterator iterator() {
		return new XSDElementsIterator(elements);
	}
}
