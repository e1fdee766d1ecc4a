package ch.epfl.lsir.nisb.tools.random;

import java.util.Random;

/**
 * Pseudo-random draws from java.util.Random: the same seed gives the same sequence.
 */
public class SameSeedRandom implements RandomGenerator {

	private final Random random;

	public SameSeedRandom(long seed) {
		this.random = new Random(seed);
	}

	@Override
	public double nextDouble() {
		return random.nextDouble();
	}

	@Override
	public int nextInt(int bound) {
		// java.util.Random throws IllegalArgumentException for a bound of zero or less.
		return random.nextInt(bound);
	}
}
