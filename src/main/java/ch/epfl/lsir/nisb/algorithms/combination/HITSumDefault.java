package ch.epfl.lsir.nisb.algorithms.combination;

/**
 * Classic HITS hub update: the plain sum of the values (the authorities of the sources a method
 * scored; the caller has already set the other entries to zero).
 */
public class HITSumDefault implements IHITSum {

	@Override
	public double calculate(double[] values) {
		double sum = 0;
		for(int i = 0;i < values.length;i++){
			sum += values[i];
		}
		return sum;
	}

	/**
	 * Sum of the values, each multiplied by its weight.
	 */
	@Override
	public double calculate(double[] weights, double[] values) {
		double sum = 0;
		for(int i = 0;i < values.length;i++){
			// The loop runs over values, so weights needs at least as many entries; extra weights
			// are ignored, and empty input gives 0.
			sum += weights[i] * values[i];
		}
		return sum;
	}

}
