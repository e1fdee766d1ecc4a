package ch.epfl.lsir.nisb.algorithms.instance.gen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *
 * Generate all consistent instances satisfy existed violations via creating a logic table. The
 * method is absolutely not efficiency.
 * 
 */
public class InstanceGen extends ConsistentInstanceGenerator {

	private int[] x;

	public InstanceGen(int n) {
		this(n, new ArrayList<Collection<Integer>>());
	}

	public InstanceGen(int n,List<Collection<Integer>> vios)
	{
		super(n, vios);
		this.x = new int[n];
	}

	public static void main(String... args) {
		// testcase1
		InstanceGen gen = new InstanceGen(5, new ArrayList<Collection<Integer>>());
		gen.genInstances();
		assert gen.getInstances().size() == Math.pow(2, 5);
		gen.printInstances();
	}

	public void genInstances() {
		assert x.length > 0;
		genAllInstances(0);
	}

	private void genAllInstances(int i) {
		// Trying 1 before 0 stores instances from the full set down to the empty set, 2^n of them
		// when there are no violations.
		for (int j = 1; j >= 0; j--) {
			x[i] = j;
			if (i == x.length - 1) {
				// Each complete assignment is stored only if it is consistent.
				store(x);
			} else {
				genAllInstances(i + 1);
			}
		}
	}
}
