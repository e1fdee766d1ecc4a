package ch.epfl.lsir.nisb.algorithms.instance.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Base class of the generators of instances that contain none of the given
 * violations.
 * 
 */
public abstract class ConsistentInstanceGenerator {

	/**
	 * Values of an instance range from 0 to n-1.
	 */
	protected int n;// number of values whatsoever
	/**
	 * Each violation is a set of values that no instance may contain all of.
	 */
	protected List<Collection<Integer>> vios;
	protected List<List<Integer>> instances = new ArrayList<List<Integer>>();

	protected ConsistentInstanceGenerator() {
	};

	/**
	 * @param n
	 *            denotes the number of elements in each instance. Values range
	 *            from 0 to n-1;
	 */
	public ConsistentInstanceGenerator(int n) {
		this(n, new ArrayList<Collection<Integer>>());
	}

	public ConsistentInstanceGenerator(int n, List<Collection<Integer>> vios) {
		assert n > 0;
		this.n = n;
		this.vios = vios;
	}

	public abstract void genInstances();

	public List<List<Integer>> getInstances() {
		return this.instances;
	}

	public void printVios() {
		System.out.println("Vios:");
		for (Collection<Integer> vio : vios) {
			boolean first = true;
			for (Integer e : vio) {
				if (first) {
					first = false;
				} else {
					System.out.print(" ");
				}
				System.out.print(e);
			}
			System.out.println();
		}
	}

	public void printInstances() {
		System.out.println("Instances:");
		for (List<Integer> instance : this.instances) {
			System.out.println(Arrays.toString(instance.toArray()));
		}
	}

	/**
	 * store the instance in x of variable
	 * 
	 * @param x
	 * @return true store successfully, false otherwise
	 */
	protected boolean store(int[] x) {
		List<Integer> instance = new ArrayList<Integer>();
		for (int i = 0; i < x.length; i++) {
			if (x[i] == 1) {
				instance.add(i);
			}
		}
		// Inconsistent instances are not stored, and the caller learns it through the return
		// value.
		if (isConsistent(instance)) {
			instances.add(instance);
			return true;
		}
		return false;
	}

	protected boolean isConsistent(List<Integer> instance) {
		for (Collection<Integer> vio : vios) {
			// A violation counts only when all of its values are in the instance; an empty
			// violation rejects every instance.
			if (instance.containsAll(vio))
				return false;
		}
		return true;
	}
}
