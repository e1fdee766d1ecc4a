/*
 * Stateless numeric helpers: sums, products and extremes of varargs, and comparisons within an
 * absolute tolerance of 0.0001. Also binomial coefficients, and probability formulas that combine
 * votes or weigh cycles and one-to-one pairs of mappings by their chances of being correct.
 */
package ch.epfl.lsir.nisb.tools;

import java.math.BigInteger;
import java.util.Collection;

public class MathUtil {
	
	public double average(double... values) {
		// An empty array returns -1 instead of dividing by zero.
		if(values.length<=0) return -1;
		double s = 0;
		for(int i=0;i<values.length;i++) {
			s += values[i];
		}
		return s/values.length;
	}
	
	public double sum(double... values) {
		double s = 0;
		for(int i=0;i<values.length;i++) {
			s += values[i];
		}
		return s;
	}
	
	public int sum(int... values) {
		int s = 0;
		for(int i=0;i<values.length;i++) {
			s += values[i];
		}
		return s;
	}
	
	public double multiply(double... values) {
		double mul = 1;
		for(int i=0;i<values.length;i++) {
			mul *= values[i];
		}
		return mul;
	}
	
	public int multiply(int... values) {
		int mul = 1;
		for(int i=0;i<values.length;i++) {
			mul *= values[i];
		}
		return mul;
	}
	
	public Double sum(Collection<Double> values) {
		Double s = 0D;
		for(Double value : values) {
			s += value;
		}
		return s;
	}
	
	public double max(double... values) {
		// The assert runs only when assertions are enabled; otherwise an empty array fails at
		// values[0].
		assert(values.length>0);
		double maxValue = values[0];
		for(int i=1;i<values.length;i++) {
			if(values[i]>maxValue) {
				maxValue = values[i];
			}
		}
		return maxValue;
	}
	
	public double min(double... values) {
		assert(values.length>0);
		double minValue = values[0];
		for(int i=1;i<values.length;i++) {
			if(values[i]<minValue) {
				minValue = values[i];
			}
		}
		return minValue;
	}
	
	/**
	 * Shifts the array in place so its minimum becomes 0, for example {3, 5, 4} to {0, 2, 1}.
	 */
	public void scalePositive(double... values) {
		assert(values.length>0);
		double minValue = min(values);
		for(int i=0;i<values.length;i++) {
			values[i] -= minValue;
			assert(values[i]>=0);
		}
	}
	
	public boolean isEqual(double value1, double value2) {
		if(Math.abs(value1-value2)<=0.0001) return true;
		return false;
	}

    public boolean isLessOrEqual(double value1, double value2) {
	    if( value1<value2 || isEqual(value1, value2) ) return true;
            return false;

    }
	
	public boolean isGreaterOrEqual(double value1, double value2) {
	    if( value1>value2 || isEqual(value1, value2) ) return true;
            return false;
	}

    public BigInteger combination(int n, int k) {
		BigInteger nCk = new BigInteger(String.valueOf(1));
		// Each step multiplies before dividing, so the running value stays the whole number C(n,
		// j+1). For C(5, 2) it goes 1, 5, 10.
		for(int j=0; j < k;j++)	nCk	= (nCk.multiply(BigInteger.valueOf(n-j))).divide(BigInteger.valueOf(j+1));
		return nCk;
	}
	
	public double combinationDouble(int n, int k) {
		double nCk = 1;
		for(int j=0; j < k;j++)	nCk	= (nCk*(n-j))/(j+1);
		return nCk;
	}
	
	/**
	 * Adds each yes voter's log-odds, subtracts each no voter's, and maps the difference back
	 * through the logistic function. One yes voter at 0.8 gives 0.8, and two give 16/17, about
	 * 0.941. Probabilities of exactly 0 or 1 are pulled inward so the log-odds stay finite.
	 */
	public double[] probabilityOfVoting(double[] yes, double[] no) {
	    double probYes = 0;
	    for(double pUser : yes) {
		assert(pUser<=1 && pUser>=0);
		if(pUser==1) pUser = 0.9999999;
		if(pUser==0) pUser = 0.0000001;
		probYes += Math.log(pUser/(1-pUser));
	    }
	    double probNo = 0;
	    for(double pUser : no) {
		assert(pUser<=1 && pUser>=0);
		if(pUser==1) pUser = 0.9999999;
		if(pUser==0) pUser = 0.0000001;
		probNo += Math.log(pUser/(1-pUser));
	    }
	    double x = Math.exp(probYes - probNo);
	    double probYesMajority = x/(x+1);
	    double[] res = { probYesMajority, 1.0-probYesMajority };
	    return res;
	}	

	public double probabilityOfVoting(int gap, double p) {
	    double[] yes = new double[gap];
	    for(int i=0;i<gap;i++) {
		 yes[i] = p;
	    }
	    double[] no = new double[0];
	    double[] values = probabilityOfVoting(yes, no);
	    return values[0];		
	}

	public double probabilityOfMajorityVoting(int L, double p) {
		double sum = 0;
		// Sums the chances that at most floor(L/2) of the L voters are wrong. L = 3 and p = 0.8
		// give 0.512 + 0.384 = 0.896.
		for(int m=0;m<=Math.floor(L/2);m++) {
			sum += combinationDouble(L,m) * Math.pow(p, L-m) * Math.pow(1-p,m);
		}
		return sum;
	}

	public double probabilityOfCircle(double p, double delta) {
		// With p = 0.5 and delta = 1 this is 0.125 / 0.625 = 0.2.
		double prob = Math.pow(p, 3) / (Math.pow(p, 3) + 3 * delta * p * Math.pow((1-p), 2) + delta * Math.pow((1-p), 3));
		return prob;
	}

	/**
	 * The probability of a positive circle
	 * @param p1 Probability of mapping 1
	 * @param p2 Probability of mapping 2
	 * @param p3 Probability of mapping 3
	 * @param delta The delta
	 * @return The probability of the circle
	 */
	public double probabilityOfCircle(double p1, double p2, double p3, double delta) {
		double y  = p1 * p2 * p3;
		double x1 = delta * p1 * (1 - p2) * (1 - p3);
		double x2 = delta * p2 * (1 - p1) * (1 - p3);
		double x3 = delta * p3 * (1 - p1) * (1 - p2);
		double x4 = delta * (1 - p1) * (1 - p2) * (1 - p3);
		// With every p at 0.5 and delta = 1, each term is 0.125, giving 0.25 / 0.625 = 0.4.
		double circleProb = (y + x1) / (y + x1 + x2 + x3 + x4);
		return circleProb;
	}
	
	public double probabilityOfOneToOneConstraint(double p) {
		// The numerator reduces to p, so p = 0.5 gives 0.5 / 0.75, about 0.667.
		double res = (p*p + (1-p)*p) / (p*p + p*(1-p) + (1-p)*(1-p));
		return res;
	}
	
	public double probabilityOfOneToOne(double p1, double p2) {
		double x1 = p1*(1-p2);
		double x2 = (1-p1)*p2;
		double x3 = (1-p1)*(1-p2);
		// The case where both mappings hold is left out of the total. p1 = 0.9 and p2 = 0.1 give
		// 0.9 / 0.91, about 0.989.
		double res = (x1+x3)/(x1+x2+x3);
		return res;
	}
}
