// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.objects;

import eu.nisb.project.graph.NisbObjectVisitor;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A schema element: a label (the element name), a type (e.g. the XSD type), a provenance (its
 * path in the schema) and its direct sub-attributes (the nesting of the schema).
 */
public class Attribute extends NisbObject {

	private final String label;
	private final String type;
	private final String provenance;
	private final Set<Attribute> subAttributes = new LinkedHashSet<Attribute>();

	public Attribute(String uri, String label, String type, String provenance) {
		super(uri);
		this.label = label;
		this.type = type;
		this.provenance = provenance;
	}

	public String getLabel() {
		return label;
	}

	public String getType() {
		return type;
	}

	public String getProvenance() {
		return provenance;
	}

	/**
	 * @return the live set of direct sub-attributes; parsers add to it.
	 */
	public Set<Attribute> getSubAttributes() {
		return subAttributes;
	}

	@Override
	public void accept(NisbObjectVisitor visitor) {
		visitor.visit(this);
	}
}
