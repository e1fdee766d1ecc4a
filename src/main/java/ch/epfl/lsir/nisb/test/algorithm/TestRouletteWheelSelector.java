/*
 * Checks that RouletteWheelSelector picks varied keys from a map of weights. Each test fills the
 * shared input map and passes it to core, which draws 100 keys, prints them and fails only if all
 * 100 are the same.
 */
package ch.epfl.lsir.nisb.test.algorithm;

import ch.epfl.lsir.nisb.algorithms.corrector.selection.RouletteWheelSelector;
import ch.epfl.lsir.nisb.algorithms.corrector.selection.SelectionStrategy;
import ch.epfl.lsir.nisb.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.testng.Assert;
import org.testng.annotations.Test;

public class TestRouletteWheelSelector {
	private SelectionStrategy selector = new RouletteWheelSelector();
	/**
	 * Both tests share this map, so each test clears it before adding its own weights.
	 */
	private Map<String, Double> input = new HashMap<String, Double>();

	public static void main(String[] args) {
		TestRouletteWheelSelector test = new TestRouletteWheelSelector();
		test.testcase2();
	}

	@Test
	public void testcase1() {
		this.input.clear();
		this.input.put("A", 1d);
		this.input.put("B", 3d);
		this.input.put("C", 9d);

		core(this.input);
	}

	@Test
	public void testcase2() {
		this.input.clear();
		this.input.put("A", 0d);
		this.input.put("B", 3d);
		this.input.put("C", 9d);
		this.input.put("D", 15d);
		this.input.put("E", 27d);
		this.input.put("F", 100d);
		this.input.put("G", 200d);

		core(this.input);
	}

	private void core(Map<String, Double> input) {
		List<String> chosenStrings = new ArrayList<String>();
		
		for (int i = 0; i < 100; i++) {
			String string = selector.select(input);
			chosenStrings.add(string);
		}

		CollectionUtil.printlnConsole(chosenStrings);

		// This check is weak: it passes as soon as any two of the 100 picks differ, whatever their
		// proportions.
		Assert.assertFalse(CollectionUtil.isAllEqual(chosenStrings));
	}
}
