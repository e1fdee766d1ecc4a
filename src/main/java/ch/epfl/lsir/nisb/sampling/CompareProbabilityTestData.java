/*
 * Builds 42 random integer groups, enumerates every maximal instance over them exactly and also
 * draws 1000 sampled instances, then compares the two. For each integer in any group it computes
 * the fraction of exact instances and the fraction of sampled instances containing it, and prints
 * the sum of absolute differences between the two. Each generator must run genInstances before
 * getInstances is read.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.algorithms.instance.gen.ConsistentInstanceGenerator;
import ch.epfl.lsir.nisb.algorithms.instance.gen.MaxInstWithIndexGen;
import ch.epfl.lsir.nisb.algorithms.instance.gen.MaxInstanceSampler;
import ch.epfl.lsir.nisb.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompareProbabilityTestData {

	public static void main(String... args) {
		testcase1();
	}

	public static void testcase1() {
		List<Collection<Integer>> vios = new ArrayList<Collection<Integer>>();
		// k runs from 2 to 7 with seven groups per k, so 6 × 7 = 42 groups are drawn, each from
		// randomCol(k, 20).
		for (int k = 2; k <= 7; k++)
			for (int i = 0; i < 7; i++)
				vios.add(CollectionUtil.randomCol(k, 20));

		CompareProbabilityTestData test = new CompareProbabilityTestData();
		test.run(vios);		
	}
	
	public void run(List<Collection<Integer>> vios) {
		ConsistentInstanceGenerator exactGen = new MaxInstWithIndexGen(vios);
		exactGen.genInstances();
		System.out.println(exactGen.getInstances().size());
		
		// Sampling
		MaxInstanceSampler sampleGen = new MaxInstanceSampler(vios);
		// The sample count has to be set before genInstances, which draws the samples.
		sampleGen.setSampleNum(1000);
		sampleGen.genInstances();
		System.out.println(sampleGen.getInstances().size());

		Collection<Integer> corrs = CollectionUtil.extractElements(vios);
		
		Map<Integer, Double> exactProbs = new HashMap<Integer, Double>();
		for (Integer corr : corrs) {
			int count = 0;
			for (List<Integer> instance : exactGen.getInstances())
				if (instance.contains(corr))
					count++;
			
			// If no instance was generated, this is 0.0 / 0 in double arithmetic and yields NaN.
			double prob = (double)count / exactGen.getInstances().size();
			exactProbs.put(corr, prob);
		}
		
		Map<Integer, Double> sampleProbs = new HashMap<Integer, Double>();
		for (Integer corr : corrs) {
			int count = 0;
			for (List<Integer> instance : sampleGen.getInstances())
				if (instance.contains(corr))
					count++;
			
			double prob = (double)count / sampleGen.getInstances().size();
			sampleProbs.put(corr, prob);
		}
		
		double norm1Distance = 0;
		for (Integer corr : corrs) {
			// Both maps hold every element of corrs, so neither lookup is null; for example, exact
			// 0.50 and sampled 0.45 add 0.05.
			norm1Distance += Math.abs(exactProbs.get(corr) - sampleProbs.get(corr));
		}
		
		System.out.println(norm1Distance);
	}
}
