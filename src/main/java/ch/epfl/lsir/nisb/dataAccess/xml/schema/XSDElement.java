/*
 * Read-only view of a schema element: its name, type and value.
 */
package ch.epfl.lsir.nisb.dataAccess.xml.schema;

public interface XSDElement {

	public String getName();

	public XSDType getType();

	public Object getValue();
}
