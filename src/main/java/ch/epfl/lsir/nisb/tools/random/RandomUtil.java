package ch.epfl.lsir.nisb.tools.random;

/**
 * Random sampling helpers on top of an exchangeable generator (see UtilManager.setRandomUtil).
 */
public class RandomUtil {

	private final RandomGenerator generator;

	/**
	 * Uses a generator seeded with the current time.
	 */
	public RandomUtil() {
		this(new SameSeedRandom(System.currentTimeMillis()));
	}

	public RandomUtil(RandomGenerator generator) {
		this.generator = generator;
	}

	/**
	 * Picks an index with probability proportional to its weight, with one draw: r is drawn in
	 * [0, sum) and the first index whose cumulative weight is at least r is chosen. E.g. weights
	 * {2, 8, 10}: r in [0, 2] gives 0, (2, 10] gives 1, (10, 20) gives 2.
	 * 
	 * @param weights non-negative weights
	 * @return the chosen index
	 */
	public int RouletteWheelSelect(double[] weights) {
		double sum = 0;
		for (double weight : weights) {
			sum += weight;
		}
		double r = generator.nextDouble() * sum;
		double cumulative = 0;
		for (int i = 0; i < weights.length; i++) {
			cumulative += weights[i];
			// With <=, a draw of exactly 0 selects index 0 even when its weight is 0.
			if (r <= cumulative) {
				return i;
			}
		}
		// Reached for an empty array, which returns -1, or when a NaN weight fails every
		// comparison.
		return weights.length - 1;
	}

	/**
	 * @return a value in [0, bound)
	 */
	public int nextInt(int bound) {
		return generator.nextInt(bound);
	}

	/**
	 * @return true with probability p; never for p = 0, always for p = 1
	 */
	public boolean sampleBinomial(double p) {
		return generator.nextDouble() < p;
	}
}
