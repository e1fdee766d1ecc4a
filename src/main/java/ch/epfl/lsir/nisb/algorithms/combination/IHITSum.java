/*
 * Reduces values to one score; callers pass hub values as weights.
 */
package ch.epfl.lsir.nisb.algorithms.combination;

public interface IHITSum {	
	public double calculate(double[] values);
	public double calculate(double[] weights, double[] values);
}
