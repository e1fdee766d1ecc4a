package ch.epfl.lsir.nisb.algorithms.combination;

import java.util.Arrays;

/**
 * Start vectors of the HITS power iteration.
 */
public class HITSInitialization {

	/**
	 * Default start value of every entry (classic HITS starts from all ones).
	 */
	public static final double DEFAULT_VALUE = 1.0;

	/**
	 * @return an array of length n with every entry equal to value.
	 */
	public static double[] initialize(int n, int value){
		double[] result = new double[n];
		// The int value widens to double, so only whole numbers can be start values; n = 0 gives
		// an empty array.
		Arrays.fill(result, value);
		return result;
	}

	/**
	 * @return an array of length n with every entry equal to {@link #DEFAULT_VALUE}.
	 */
	public static double[] initialize(int n){
		double[] result = new double[n];
		Arrays.fill(result, DEFAULT_VALUE);
		return result;
	}

}
