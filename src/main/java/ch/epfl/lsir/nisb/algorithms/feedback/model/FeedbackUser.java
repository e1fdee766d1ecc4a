package ch.epfl.lsir.nisb.algorithms.feedback.model;

/**
 * A user giving feedback, identified by its id. Two users with the same id are equal.
 */
public class FeedbackUser {

	private final String id;

	public FeedbackUser(String id) {
		this.id = id;
	}

	/**
	 * A null Integer goes through String.valueOf(Object) and becomes the id "null", equal to new
	 * FeedbackUser("null").
	 */
	public FeedbackUser(Integer id) {
		this(String.valueOf(id));
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass, not instanceof: a subclass instance never equals a plain FeedbackUser with the
		// same id.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		return id == null ? ((FeedbackUser) obj).id == null : id.equals(((FeedbackUser) obj).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return "user:" + id;
	}
}
