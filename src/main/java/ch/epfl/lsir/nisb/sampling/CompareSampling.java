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
		// Wrapping the samples in a HashSet drops duplicate instances, since ConsistentInstance
		// equality is set equality of correspondences.
		Collection<ConsistentInstance> samples1 = new HashSet<ConsistentInstance>(sampler.samplings());
		
		// Exact
		sampler = new ExactSampler(dataModel);

		// Both sample collections are built from the same data model but are not compared
		// afterwards.
		Collection<ConsistentInstance> samples2 = sampler.samplings();
		
		System.out.println();
	}
}
