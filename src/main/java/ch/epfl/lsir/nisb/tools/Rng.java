package ch.epfl.lsir.nisb.tools;

import java.util.Random;

/**
 * Static Random Number Generator, seeded with the current time.
 * 
 * Random is managed by static class, in order to provide static method calling.
 * The holder class is initialized lazily and thread-safely.
 * 
 */
public class Rng {

	private static class StaticHolder {
		public static Random random = new Random(System.currentTimeMillis());
	}

	/**
	 * reseeds the generator with the current time
	 */
	public static void reSetSeed() {
		StaticHolder.random.setSeed(System.currentTimeMillis());
	}

	public static int sampleUniformInt(int min, int max) {

		if (min == max)
			return min;

		// Result is in [min, max), e.g. (2,5) gives 2, 3 or 4. max below min makes nextInt throw
		// IllegalArgumentException.
		return (StaticHolder.random.nextInt(max - min) + min);
	}

	public static boolean trueOrFalse(double p) {

		// Returns true with probability 1 - p.
		if (StaticHolder.random.nextDouble() >= p)
			return true;
		return false;
	}

	public static int sampleExponentialInt(int mean) {

		// The cast truncates toward zero.
		return (int) sampleExponentialDouble(mean);
	}

	public static double sampleExponentialDouble(double mean) {
		if (mean < 0)
			System.err.println("Exponential probability error !");

		// Inverse transform. nextDouble is in [0,1), so a draw of 0 gives Infinity.
		return (-mean * Math.log(StaticHolder.random.nextDouble()));
	}

	public static boolean sampleBinomial(double p) {

		if (p > 1 || p < 0)
			System.err.println("Binomial probability error !");

		if (StaticHolder.random.nextDouble() <= p)
			return true;
		return false;
	}

	public static int sampleMultinomial(double[] p) {
		double sum = 0;

		for (int i = 0; i < p.length; i++) {
			if (p[i] < 0)
				System.err.println("Multinomial probability error !");
			sum += p[i];
		}
		if (sum > 1)
			System.err.println("Multinomial probability error !");

		// Each index is tried with its probability conditioned on earlier ones failing, e.g. {0.2,
		// 0.3, 0.5}: 0.2, then 0.3/0.8, and the last index takes what remains.
		sum = 1;

		for (int i = 0; i < (p.length - 1); i++) {
			double localP = p[i] / sum;
			if (Rng.sampleBinomial(localP))
				return i;
			sum -= p[i];
		}

		return p.length - 1;
	}
}
