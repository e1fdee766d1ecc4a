package ch.epfl.lsir.nisb.data.graph.mapping;

import java.io.Serializable;

/**
 * The feedback state of a correspondence, as a type code: 1 include, 2 exclude, 3 together
 * (Constant.INCLUDE_FACT, EXCLUDE_FACT, TOGETHER_FACT), 71 feedback already given, 72 not yet
 * (Constant.FEEDBACK_ALREADY, FEEDBACK_NOTYET).
 */
public class FeedbackInfo implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	private int type;

	public FeedbackInfo(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public Object clone() {
		// Copies only the type code, so changing the clone's type leaves this object alone and the
		// reverse.
		return new FeedbackInfo(type);
	}

	/**
	 * @return the type code only, e.g. "72"; the Prolog printers write it after "-feedback-" and
	 *         GraphClusterParser reads it back as an integer
	 */
	@Override
	public String toString() {
		return String.valueOf(type);
	}
}
