/*
 * Checks a walk-sat based sampler against exhaustive enumeration on one dataset. It draws 1000
 * samples, builds every maximal instance with ExactSampler, prints both counts, and reports the
 * first sample missing from the exact set.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;

import java.util.Collection;
import java.util.HashSet;

public class CompareSampling {

	public static void main(String... args) {
		testcase1();
	}
	
	public static void testcase1() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
		CompareSampling compare = new CompareSampling();
		compare.run(dataModel);		
	}
	
	public void run(DataModel dataModel) {
		// Sampling
		InstanceSampler sampler = new MaximalWalkSatSampler.Builder(dataModel)
			.forceNew(true)
			.build();
		sampler.setSampleNum(1000);
		// Copying into a HashSet merges duplicate samples, and membership then relies on
		// ConsistentInstance equals and hashCode.
		Collection<ConsistentInstance> samples1 = new HashSet<ConsistentInstance>(sampler.samplings());
		
		// Exact
		sampler = new ExactSampler(dataModel);

		// ExactSampler overrides samplings and never reads sampleNum, so it returns all maximal
		// instances, not a fixed count.
		Collection<ConsistentInstance> samples2 = sampler.samplings();
		System.out.println(samples2.size());
		System.out.println(samples1.size());

		// Checks that each sample is one of the exact instances; it stops at the first sample
		// not found.
		for (ConsistentInstance sample : samples1)
			if (!samples2.contains(sample)) {
				System.out.println("Sample not in the exact instances");
				break;
			}
	}
}
