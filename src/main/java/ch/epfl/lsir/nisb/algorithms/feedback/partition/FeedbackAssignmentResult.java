package ch.epfl.lsir.nisb.algorithms.feedback.partition;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;

import java.util.Collection;
import java.util.Map;

/**
 * Outcome of one task assignment: the users that received correspondences (keyed by user id), the
 * settings it was computed with, and the circles that were the hyperedges of the partitioned
 * hypergraph.
 */
public class FeedbackAssignmentResult {

	private final Map<String, FeedbackUserForTaskAssignment> users;
	private final Collection<MicroMappingCircle> circles;
	private final int nUsers;
	private final int ubFactor;

	/**
	 * Keeps the given map and collection by reference; the getters return those same objects.
	 */
	public FeedbackAssignmentResult(Map<String, FeedbackUserForTaskAssignment> users,
			Collection<MicroMappingCircle> circles, int nUsers, int ubFactor) {
		this.users = users;
		this.circles = circles;
		this.nUsers = nUsers;
		this.ubFactor = ubFactor;
	}

	/**
	 * Only users with at least one correspondence are present, so there may be fewer than nUsers.
	 */
	public Map<String, FeedbackUserForTaskAssignment> getUsers() {
		return users;
	}

	public Collection<MicroMappingCircle> getCircles() {
		return circles;
	}

	/**
	 * The requested number of users, which can exceed getUsers().size().
	 */
	public int getnUsers() {
		return nUsers;
	}

	public int getUbFactor() {
		return ubFactor;
	}
}
