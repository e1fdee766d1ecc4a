/*
 * Checks generators of consistent instances against a small conflict list over the values 0..4. An
 * instance is a set of values holding no listed pair. MaximalInstanceGen and MaxInstWithIndexGen
 * must both yield exactly the three maximal instances. InstanceGen must include those maximal
 * instances and exclude a conflicting pair. MaxInstanceSampler must return only maximal instances.
 * asSets turns each generator's lists into sets so that order does not matter.
 */
package ch.epfl.lsir.nisb.algorithms.instance.gen;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.testng.annotations.Test;

public class ConsistentInstanceGeneratorTest {

	/** No instance may hold 0 and 1, 1 and 2, 0 and 4, or 0 and 3. */
	private static final List<Collection<Integer>> VIOS = Arrays.<Collection<Integer>>asList(
			Arrays.asList(0, 1), Arrays.asList(1, 2), Arrays.asList(0, 4), Arrays.asList(0, 3));

	/** The maximal instances of VIOS over the values 0..4. */
	private static final Set<Set<Integer>> MAXIMAL = new HashSet<Set<Integer>>(Arrays.asList(
			new HashSet<Integer>(Arrays.asList(0, 2)), new HashSet<Integer>(Arrays.asList(1, 3, 4)),
			new HashSet<Integer>(Arrays.asList(2, 3, 4))));

	@Test
	public void theExactGeneratorsEnumerateTheMaximalConsistentInstances() {
		// The 5 is the count of values 0..4 that VIOS refers to.
		ConsistentInstanceGenerator bfs = new MaximalInstanceGen(5, VIOS);
		bfs.genInstances();
		// Comparing the list size as well as the set catches duplicate instances that asSets would
		// otherwise merge.
		assertEquals(bfs.getInstances().size(), MAXIMAL.size());
		assertEquals(asSets(bfs), MAXIMAL);

		ConsistentInstanceGenerator indexed = new MaxInstWithIndexGen(VIOS);
		indexed.genInstances();
		assertEquals(indexed.getInstances().size(), MAXIMAL.size());
		assertEquals(asSets(indexed), MAXIMAL);

		// The truth table keeps every consistent instance, the maximal ones among them.
		ConsistentInstanceGenerator all = new InstanceGen(5, VIOS);
		all.genInstances();
		assertTrue(asSets(all).containsAll(MAXIMAL));
		// {0,1} holds the first conflicting pair, so even the full enumeration must leave it out.
		assertFalse(asSets(all).contains(new HashSet<Integer>(Arrays.asList(0, 1))));
	}

	@Test
	public void sampledInstancesAreAmongTheExactOnes() {
		// The sampler runs console/walksat_multi.exe through sat.SamplingProcess, which writes
		// log/sat/ and test/instance/ in the working directory.
		new File("log/sat").mkdirs();
		MaxInstanceSampler sampler = new MaxInstanceSampler(VIOS);
		// Fifty samples are drawn; the assertions below require at least one result and allow
		// fewer distinct maximal instances than the three expected.
		sampler.setSampleNum(50);
		sampler.genInstances();

		assertFalse(sampler.getInstances().isEmpty());
		// Only containment is checked, because sampling may miss some maximal instances; the
		// samples are the failure message.
		assertTrue(MAXIMAL.containsAll(asSets(sampler)), asSets(sampler).toString());
	}

	private static Set<Set<Integer>> asSets(ConsistentInstanceGenerator gen) {
		// Each list becomes a set, so ordering within an instance does not affect the comparison
		// with MAXIMAL.
		Set<Set<Integer>> sets = new HashSet<Set<Integer>>();
		for (List<Integer> instance : gen.getInstances())
			sets.add(new HashSet<Integer>(instance));
		return sets;
	}
}
