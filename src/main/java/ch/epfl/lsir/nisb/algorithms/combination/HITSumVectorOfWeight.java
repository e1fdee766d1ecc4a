/*
 * Returns the Euclidean length of the positive entries alone and ignores weights; for example [3,
 * -1, 4] gives sqrt(9 + 16) = 5.
 */
package ch.epfl.lsir.nisb.algorithms.combination;

public class HITSumVectorOfWeight implements IHITSum {

	@Override
	public double calculate(double[] values) {
		double vector_sum = 0;
		for(int i =0;i < values.length;i++){
			if(values[i] > 0){
				vector_sum+=(values[i] * values[i]);
			}
		}		
		return Math.sqrt(vector_sum);
	}

	@Override
	public double calculate(double[] weights, double[] values) {
		return this.calculate(values);
	}

}
