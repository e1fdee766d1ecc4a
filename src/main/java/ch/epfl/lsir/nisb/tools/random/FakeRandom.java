package ch.epfl.lsir.nisb.tools.random;

/**
 * Predictable draws for tests: nextDouble returns 0.0, 0.1, ..., 0.9 and then starts again.
 */
public class FakeRandom implements RandomGenerator {

	private int count = 0;

	@Override
	public double nextDouble() {
		double value = count / 10.0;
		// Wrapping at 10 keeps every value below 1.0, as RandomGenerator.nextDouble requires.
		count = (count + 1) % 10;
		return value;
	}

	/**
	 * Scales the next nextDouble value to [0, bound).
	 */
	@Override
	public int nextInt(int bound) {
		return (int) (nextDouble() * bound);
	}
}
