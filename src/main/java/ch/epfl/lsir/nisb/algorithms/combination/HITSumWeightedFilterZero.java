package ch.epfl.lsir.nisb.algorithms.combination;

/**
 * Weighted sum of values using the weights vector while those with zero values not involved in calculation. 
 */

public class HITSumWeightedFilterZero implements IHITSum {

	@Override
	public double calculate(double[] values) {
		return 0;
	}
	
	/**
	 * Weighted average over positive values only, so a zero value also drops its weight from the
	 * denominator.
	 */
	@Override
	public double calculate(double[] weights, double[] values) {
		double weighted_sum = 0;
		double sum = 0;	
		for(int i =0;i < values.length;i++){
			if(values[i] > 0){
				weighted_sum+= (weights[i]*values[i]);
				sum+=weights[i];
			}
		}	
		if(sum > 0){
			return weighted_sum/sum;
		}
		// Returns 0 when no positive value carries any weight.
		return 0;		
	}

}
