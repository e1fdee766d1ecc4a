package ch.epfl.lsir.nisb.dataAccess.xml.schema;

/**
 * The type of a schema element, known by its name as written in the XSD (e.g. "xs:string").
 */
public class XSDType {

	private String name;

	public XSDType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// Just the name as written, prefix included, e.g. "xs:string".
		return name;
	}
}
