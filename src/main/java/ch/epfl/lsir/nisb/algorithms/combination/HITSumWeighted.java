package ch.epfl.lsir.nisb.algorithms.combination;

/**
 * Calculate the weighted sum of values. The weights could be the hub values.
 */
public class HITSumWeighted implements IHITSum {
	
	public double calculate(double[] values){
		return 0;
	}
	
	/**
	 * Weighted average of the values; a negative value terminates the whole process.
	 */
	public double calculate(double[] weights,double[] values){
		double weighted_sum = 0;
		double sum = 0;	
		for(int i =0;i < values.length;i++){
			if(values[i] < 0){
				System.out.println("Confidence value less than zero!");
				System.exit(1);
			}else{
				weighted_sum+= (weights[i]*values[i]);
				sum+=weights[i];
			}		
		}	
		if(sum > 0){
			return weighted_sum/sum;
		}
		// All weights zero yields 0 rather than dividing by zero.
		return 0;
	}

}
