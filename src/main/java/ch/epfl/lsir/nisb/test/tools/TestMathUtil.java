/*
 * Prints tables of values from the math helper reached through UtilManager to the console for
 * inspection, with no assertions. main runs only the one-to-one constraint table, and the other
 * static methods are not called from this file. The two table methods print a header of odd L from
 * 1 to 101. Then, for each p from 0.4 upward in steps of 0.1, they print a row of voting
 * probabilities and a second row that feeds each of those values into a constraint probability.
 */
package ch.epfl.lsir.nisb.test.tools;

import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.Arrays;

public class TestMathUtil
{
	public static void main(String... args)
	{
		testOneToOneConstraintProb();
	}

	public static void testProbOfVoting()
	{
		double[] yes = { 0.6 };
		double[] no = { 0.9 };
		System.out
				.println(Arrays.toString(UtilManager.mathUtil().probabilityOfVoting(yes, no)));

	}

	public static void testProbGap()
	{
		double reliability = 0.9;
		// The header loop steps n over the same odd values as the loop below, so each printed
		// value sits under its own n.
		for (int n = 1; n < 100; n += 2)
		{
			System.out.print(n + "\t");

		}
		System.out.println();
		for (int n = 1; n < 100; n += 2)
		{
			double[] yes = new double[n];
			for (int i = 0; i < n; i++)
				yes[i] = reliability;
			// With an empty no array, each column is the vote of n yes-voters of reliability 0.9
			// with no opposing voters, and only element 0 of the result is printed.
			double[] no = new double[0];
			double[] values = UtilManager.mathUtil().probabilityOfVoting(yes, no);
			System.out.print(values[0] + "\t");
		}
	}

	public static void testCombination()
	{
		for (int n = 0; n < 10; n++)
		{
			for (int k = 0; k <= n; k++)
			{
				System.out.print(UtilManager.mathUtil().combinationDouble(n, k) + "\t");
			}
			System.out.println();
		}
	}

	public static void testCircleConstraintProb()
	{
		System.out.print("x\t");
		for (int L = 1; L <= 101; L += 2)
		{
			System.out.print(L + "\t");
		}
		System.out.println();
		// p is a double stepped by 0.1, so accumulated rounding decides whether a row near 1.0 is
		// printed, and printed labels can carry rounding tails.
		for (double p = 0.4; p <= 1; p += 0.1)
		{
			System.out.print(p + "\t");
			for (int L = 1; L <= 101; L += 2)
			{
				double p_agg = UtilManager.mathUtil().probabilityOfVoting(L, p);
				System.out.print(p_agg + "\t");
			}
			System.out.println();
			System.out.print(p + "Circle\t");
			for (int L = 1; L <= 101; L += 2)
			{
				double p_agg = UtilManager.mathUtil().probabilityOfVoting(L, p);
				// The second argument 0.2 is fixed, so the row varies only with the aggregated
				// probability taken from L and p.
				double pCircle = UtilManager.mathUtil().probabilityOfCircle(p_agg, 0.2);
				System.out.print(pCircle + "\t");
			}
			System.out.println();
		}
	}

	public static void testOneToOneConstraintProb()
	{
		System.out.print("x\t");
		for (int L = 1; L <= 101; L += 2)
		{
			System.out.print(L + "\t");
		}
		System.out.println();
		for (double p = 0.4; p <= 1; p += 0.1)
		{
			System.out.print(p + "\t");
			for (int L = 1; L <= 101; L += 2)
			{
				// First row: the aggregated voting probability for L voters, each with reliability
				// p.
				double p_agg = UtilManager.mathUtil().probabilityOfVoting(L, p);
				System.out.print(p_agg + "\t");
			}
			System.out.println();
			System.out.print(p + "One" + "\t");
			for (int L = 1; L <= 101; L += 2)
			{
				double p_agg = UtilManager.mathUtil().probabilityOfVoting(L, p);
				// Second row: the same aggregate is recomputed and passed on, so each column lines
				// up with the value printed above it.
				double pOne = UtilManager.mathUtil().probabilityOfOneToOneConstraint(p_agg);
				System.out.print(pOne + "\t");
			}
			System.out.println();
		}
	}
}
