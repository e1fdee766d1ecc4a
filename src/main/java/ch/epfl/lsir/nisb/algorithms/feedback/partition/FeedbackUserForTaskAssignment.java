/*
 * Extends FeedbackUser with an insertion-ordered set of the correspondences assigned to it; adding
 * a correspondence already in the set keeps a single entry, by MappingTarget's equals.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.partition;

import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackUser;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A simulated user together with the correspondences assigned to it for validation.
 */
public class FeedbackUserForTaskAssignment extends FeedbackUser {

	private Set<MappingTarget> correspondences = new LinkedHashSet<MappingTarget>();

	public FeedbackUserForTaskAssignment(Integer id) {
		super(id);
	}

	/**
	 * Returns the set itself, not a copy, so workload counts read its live size.
	 */
	public Set<MappingTarget> getCorrespondences() {
		return correspondences;
	}

	public void addCorrespondence(MappingTarget corr) {
		correspondences.add(corr);
	}

	@Override
	public String toString() {
		return super.toString() + ("\tworkload:" + correspondences.size());
	}
}
