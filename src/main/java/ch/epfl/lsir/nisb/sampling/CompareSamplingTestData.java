/*
 * Draws 100 random integer groups and builds instances from them twice, once by exact enumeration
 * and once by sampling. It prints both instance counts and reports the first sampled instance that
 * is not among the exact ones.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.algorithms.instance.gen.ConsistentInstanceGenerator;
import ch.epfl.lsir.nisb.algorithms.instance.gen.MaxInstWithIndexGen;
import ch.epfl.lsir.nisb.algorithms.instance.gen.MaxInstanceSampler;
import ch.epfl.lsir.nisb.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CompareSamplingTestData {

	public static void main(String... args) {
		testcase1();
	}

	public static void testcase1() {
		List<Collection<Integer>> vios = new ArrayList<Collection<Integer>>();
		for (int i = 0; i < 100; i++)
			vios.add(CollectionUtil.randomCol(3, 20));

		CompareSamplingTestData test = new CompareSamplingTestData();
		test.run(vios);		
	}
	
	public void run(List<Collection<Integer>> vios) {
		// Exact sampling
		// TODO: Unify the interface between the two Generator
		ConsistentInstanceGenerator exactGen = new MaxInstWithIndexGen(vios);
		exactGen.genInstances();
		System.out.println(exactGen.getInstances().size());
		
		// Sampling
		ConsistentInstanceGenerator sampleGen = new MaxInstanceSampler(vios);
		// No sample count is set here, so the sampler runs with its own default.
		sampleGen.genInstances();
		System.out.println(sampleGen.getInstances().size());
		
		// Matching uses List.equals, which compares elements in order, so the same elements in a
		// different order do not match.
		for (List<Integer> sample : sampleGen.getInstances())
			if (!exactGen.getInstances().contains(sample)) {
				System.out.println("Sample not in the generated solutions");
				break;
			}
	}
}
