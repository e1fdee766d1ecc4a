/*
 * Checks that RandomUtil.RouletteWheelSelect, driven by a FakeRandom, returns one exact sequence
 * of ten indices for a given score array. Each test builds its expected indices and passes both
 * arrays to compare, which makes the draws and asserts that they match.
 */
package ch.epfl.lsir.nisb.test.algorithm;

import ch.epfl.lsir.nisb.tools.random.FakeRandom;
import ch.epfl.lsir.nisb.tools.random.RandomUtil;

import org.testng.Assert;
import org.testng.annotations.Test;

public class TestRoulette {
	/**
	 * Both test methods draw from this one instance, and the exact-sequence assertions depend on
	 * the FakeRandom source that feeds it.
	 */
	private RandomUtil ru = new RandomUtil(new FakeRandom());

	/**
	 * Runs only testcase2, outside TestNG.
	 */
	public static void main(String ... args){
		TestRoulette test = new TestRoulette();
		test.testcase2();
	}

	@Test
	public void testcase1() {
		double[] score = { 2d, 8d, 10d };
		int[] expected = null;
		{
			int size = 10;
			int[] array = new int[size];
			int cursor = 0;

			array[cursor++]=0;
			array[cursor++]=0;
			array[cursor++]=1;
			array[cursor++]=1;
			array[cursor++]=1;
			array[cursor++]=1;
			array[cursor++]=2;
			array[cursor++]=2;
			array[cursor++]=2;
			array[cursor++]=2;

			expected = array;
		}
		compare(score, expected);
	}

	@Test
	public void testcase2() {
		double[] score = { 2d, 8d, 10d, 15d, 20d, 27d, 31d };
		int[] expected = null;
		{
			int size = 10;
			int[] array = new int[size];
			int cursor = 0;

			array[cursor++]=0;
			array[cursor++]=2;
			array[cursor++]=3;
			array[cursor++]=3;
			array[cursor++]=4;
			array[cursor++]=5;
			array[cursor++]=5;
			array[cursor++]=5;
			array[cursor++]=6;
			array[cursor++]=6;

			expected = array;
		}
		compare(score, expected);
	}

	private void compare(double[] input, int[] output) {
		// Exactly ten draws are made, so every expected array must hold ten indices.
		int[] chosenIndex = new int[10];
		for(int i=0;i<10;i++){
			chosenIndex[i] = ru.RouletteWheelSelect(input);
		}

		Assert.assertEquals(chosenIndex, output);
	}
}
