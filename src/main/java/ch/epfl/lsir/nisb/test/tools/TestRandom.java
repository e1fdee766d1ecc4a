/*
 * Console checks of random sampling, and main runs only testcase2.
 */
package ch.epfl.lsir.nisb.test.tools;

import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.Random;

public class TestRandom
{
	public static void main(String[] args)
	{
		testcase2();
	}

	public static void testcase1()
	{
		int hit = 0;
		for (int i = 0; i < 1000; i++)
		{
			// With probability 0.0, hit counts how often the sampler still returns true in 1000
			// draws.
			if (UtilManager.randomUtil().sampleBinomial(0.0))
				hit++;
		}
		System.out.println(hit);
	}

	public static void testcase2()
	{
		// The fixed seed 576 makes the ten printed doubles the same on every run.
		Random rand = new Random(576);
		for (int i = 0; i < 10; i++)
		{
			System.out.println(rand.nextDouble());
		}
	}

}
