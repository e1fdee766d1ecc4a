package ch.epfl.lsir.nisb.algorithms.combination;

/**
 * Classic HITS authority update: the sum of the weights (hub values) of the entries whose value is
 * positive. The similarity value itself does not count, only whether it was given.
 */
public class HITSumWeightOnly implements IHITSum {

	/**
	 * Without weights every positive value counts as 1, i.e. the number of positive values.
	 */
	@Override
	public double calculate(double[] values) {
		double sum = 0;
		for(int i = 0;i < values.length;i++){
			if(values[i] > 0){
				sum += 1;
			}
		}
		return sum;
	}

	@Override
	public double calculate(double[] weights, double[] values) {
		double sum = 0;
		for(int i = 0;i < values.length;i++){
			// Zero and negative values count as not given, so their weight is skipped; e.g.
			// weights {2, 3} with values {0.4, 0} give 2.
			if(values[i] > 0){
				sum += weights[i];
			}
		}
		return sum;
	}

}
