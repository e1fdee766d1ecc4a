package ch.epfl.lsir.nisb.tools.matcher;

/**
 * Configuration of the {@link NisBAMCMatcher}: the matchers to combine and the selection of the
 * correspondences.
 */
public class NisbAMCMatcherConfiguration {

	/**
	 * The matchers of AMC, by what of two attributes they compare.
	 */
	public enum NisbMatcherType {
		PATH, LEAF, DATATYPE, PARENT, SIBLING, NAME, CHILDREN, TOKENPATH;

		/**
		 * @return all matcher types
		 */
		public static NisbMatcherType[] ALL() {
			// values() returns a new array each call, so callers may change it.
			return values();
		}
	}

	/**
	 * From which side a correspondence must pass the selection.
	 */
	public enum NisbSelectionDirection {
		FORWARD, BACKWARD, BOTH
	}

	/**
	 * The array is kept, not copied; its order is the order passed to AMC.
	 */
	final NisbMatcherType[] types;
	/**
	 * Package-private fields read directly by NisBAMCMatcher; defaults are threshold 0, delta 1
	 * and no maxN limit.
	 */
	float threshold = 0;
	float delta = 1;
	int maxN = Integer.MAX_VALUE;
	NisbSelectionDirection direction = NisbSelectionDirection.BOTH;

	public NisbAMCMatcherConfiguration(NisbMatcherType[] types) {
		this.types = types;
	}

	/**
	 * @param threshold
	 *            the least quality of a correspondence
	 */
	public void setSelectionThreshold(float threshold) {
		this.threshold = threshold;
	}

	/**
	 * @param delta
	 *            how far below the best candidate of an attribute a correspondence may be
	 */
	public void setSelectionDelta(float delta) {
		this.delta = delta;
	}

	/**
	 * @param maxN
	 *            how many best candidates of an attribute are kept
	 */
	public void setSelectionMaxN(int maxN) {
		this.maxN = maxN;
	}

	public void setSelectionDirection(NisbSelectionDirection direction) {
		this.direction = direction;
	}
}
