// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.objects;

import eu.nisb.project.graph.NisbObjectVisitor;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An attribute-level match from the left attributes to the right attributes, with the matcher's
 * confidence as quality.
 */
public class Correspondence extends NisbObject {

	private final Set<Attribute> leftAttributes;
	private final Set<Attribute> rightAttributes;
	private final double quality;

	public Correspondence(String uri, Set<Attribute> leftAttributes,
			Set<Attribute> rightAttributes, double quality) {
		super(uri);
		this.leftAttributes = new LinkedHashSet<Attribute>(leftAttributes);
		this.rightAttributes = new LinkedHashSet<Attribute>(rightAttributes);
		this.quality = quality;
	}

	public Set<Attribute> getLeftAttributes() {
		return leftAttributes;
	}

	public Set<Attribute> getRightAttributes() {
		return rightAttributes;
	}

	public double getQuality() {
		return quality;
	}

	@Override
	public void accept(NisbObjectVisitor visitor) {
		visitor.visit(this);
	}
}
