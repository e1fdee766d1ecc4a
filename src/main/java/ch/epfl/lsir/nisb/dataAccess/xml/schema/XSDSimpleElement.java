package ch.epfl.lsir.nisb.dataAccess.xml.schema;

/**
 * A schema element without child elements.
 */
public class XSDSimpleElement implements XSDElement {

	private String name;
	private XSDType type;
	/**
	 * The default or fixed value of the element, null if it has none.
	 */
	private Object value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public XSDType getType() {
		return type;
	}

	public void setType(XSDType type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// The type prints by its name, e.g. "price : xs:decimal"; a null type prints as "null".
		return name + " : " + type;
	}
}
