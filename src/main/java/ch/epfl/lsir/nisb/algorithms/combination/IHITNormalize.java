/*
 * HITSAlgorithm replaces its hub or author vector with the returned array.
 */
package ch.epfl.lsir.nisb.algorithms.combination;

public interface IHITNormalize {

	public double[] normalize(double[] values);
	
}
