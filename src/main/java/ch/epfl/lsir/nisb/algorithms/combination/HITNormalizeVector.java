package ch.epfl.lsir.nisb.algorithms.combination;

/**
 * Divides a vector by its Euclidean norm so that its length becomes 1. A zero vector is returned
 * unchanged.
 */
public class HITNormalizeVector implements IHITNormalize {

	@Override
	public double[] normalize(double[] values) {
		double norm = 0;
		for(int i = 0;i < values.length;i++){
			norm += values[i] * values[i];
		}
		norm = Math.sqrt(norm);
		// The input array itself is returned, not a copy, so a zero vector never causes a division
		// by zero.
		if(norm == 0){
			return values;
		}
		double[] result = new double[values.length];
		for(int i = 0;i < values.length;i++){
			result[i] = values[i] / norm;
		}
		return result;
	}

}
