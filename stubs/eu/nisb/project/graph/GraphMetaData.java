// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.graph;

/**
 * Data about a {@link NisbGraph} as a whole.
 */
public class GraphMetaData {

	private String name;

	/**
	 * @return the graph name, e.g. the XSD file name for a parsed schema, or <code>null</code>
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
