/*
 * Computes the sum, the mean, the largest and smallest absolute deviation from the mean, and the
 * standard deviation over the inherited values. Each method returns FAIL_VALUE when there are no
 * values.
 */
package ch.epfl.lsir.nisb.data;

import java.util.Collection;

/**
 * A concrete class holding statistic data to be analyzed further.
 */
public class StatisticsData extends IStatisticsData {

	public StatisticsData(Collection<Double> values) {
		super(values);
	}

	public StatisticsData(double ... values) {
		super(values);
	}

	public double sum() {
		if(isEmpty()) {
			return FAIL_VALUE;
		}
		double sum=0;
		for(Double value:data) {
			sum+=value.doubleValue();
		}
		return sum;
	}
	
	public double average() {
		if(isEmpty()) {
			return FAIL_VALUE;
		}
		// For {2, 4, 9} the sum is 15 and the mean is 15 / 3 = 5.
		return sum()/size();
	}
	
	public double maxDeviance() {
		if(isEmpty()) {
			return FAIL_VALUE;
		}
		
		double average=average();
		// Starting at 0 works because every deviation is an absolute value and so is never
		// negative.
		double maxDev=0;
		for(Double value:data) {
			double dev=Math.abs(average-value);
			if(maxDev<dev) {
				maxDev=dev;
			}
		}
		return maxDev;
	}
	
	public double minDeviance() {
		if(isEmpty()) {
			return FAIL_VALUE;
		}
		
		double average=average();
		// Starting at MAX_VALUE lets the first deviation always replace it.
		double minDev=Double.MAX_VALUE;
		for(Double value:data) {
			double dev=Math.abs(average-value);
			if(minDev>dev) {
				minDev=dev;
			}
		}
		return minDev;
	}
	
	public double standardDeviation() {
		if(isEmpty()) {
			return FAIL_VALUE;
		}
		double average=average();

		double sumDevSquare=0;
		for(Double number:data) {
			sumDevSquare=sumDevSquare+(average-number)*(average-number);
		}
		
		// Divides by n, not n - 1: for {2, 4} the mean is 3, the squares sum to 2, and sqrt(2 / 2)
		// = 1.
		double res=Math.sqrt(sumDevSquare/size());
		
		return res;
	}
}
