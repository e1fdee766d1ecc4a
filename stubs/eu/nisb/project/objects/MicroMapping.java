// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.objects;

import eu.nisb.project.graph.NisbObjectVisitor;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The correspondences from a source concept to a target concept, i.e. a directed edge of the
 * schema network. Both concepts are <code>null</code> for a micro mapping made from a label only.
 */
public class MicroMapping extends NisbObject {

	private final String label;
	private final Concept sourceConcept;
	private final Concept targetConcept;
	private final Set<Correspondence> correspondences = new LinkedHashSet<Correspondence>();

	public MicroMapping(String uri, String label, Concept sourceConcept,
			Concept targetConcept) {
		super(uri);
		this.label = label;
		this.sourceConcept = sourceConcept;
		this.targetConcept = targetConcept;
	}

	public String getLabel() {
		return label;
	}

	public Concept getSourceConcept() {
		return sourceConcept;
	}

	public Concept getTargetConcept() {
		return targetConcept;
	}

	/**
	 * @return the live set of correspondences; callers add to it.
	 */
	public Set<Correspondence> getCorrespondences() {
		return correspondences;
	}

	@Override
	public void accept(NisbObjectVisitor visitor) {
		visitor.visit(this);
	}
}
