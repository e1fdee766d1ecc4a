package ch.epfl.lsir.nisb.tools.random;

/**
 * Source of random draws for RandomUtil.
 */
public interface RandomGenerator {

	/**
	 * @return a value in [0, 1)
	 */
	public double nextDouble();

	/**
	 * @return a value in [0, bound)
	 */
	public int nextInt(int bound);
}
