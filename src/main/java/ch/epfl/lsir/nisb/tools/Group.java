package ch.epfl.lsir.nisb.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of strings, printed as a bracketed, comma-separated list.
 */
class Group extends ArrayList<String> implements List<String> {
	private static final long serialVersionUID = -5126362747777005738L;

	/** The default size for the groups. */
	private static final int DEFAULT_SIZE = 10;

	public Group() {
		super(DEFAULT_SIZE);
	}
	
	public Group(int initialCapacity) {
		super(initialCapacity);
	}

	public String toString() {
		final StringBuilder result = new StringBuilder("["); //e.g. [0,1,2,3]

		result.append(StringUtil.arrayToString(this, ","));
		result.append(']');
		return result.toString();
	}
}
