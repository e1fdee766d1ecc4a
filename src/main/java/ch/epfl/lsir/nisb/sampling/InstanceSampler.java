package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;

import java.util.Collection;
import java.util.HashSet;

/**
 * A consistent instance sampler for the bipartite graph model
 * 
 * Given the conflicting edges, a sample can be generated that represents a consistent instance.
 */
public abstract class InstanceSampler {

	/**
	 * number of samples
	 */
	private int sampleNum = 100;

	protected DataModel dataModel;

	/**
	 * @param dataModel
	 */
	public InstanceSampler(DataModel dataModel) {
		this.dataModel = dataModel;
	}

	/**
	 * Generate samples according to the property sampleNum
	 * 
	 * @return
	 */
	public Collection<ConsistentInstance> samplings() {
		// Results go into a HashSet, so identical samples count once. The returned size can
		// therefore be below sampleNum.
		Collection<ConsistentInstance> samples = new HashSet<ConsistentInstance>();

		for (int i = 0; i < sampleNum; i++) {
			ConsistentInstance sample = sampling();
			// Empty instances are discarded.
			if (!sample.isEmpty())
				samples.add(sample);
		}

		return samples;
	}

	/**
	 * Generate one sample
	 * @return
	 */
	public abstract ConsistentInstance sampling();

	/**
	 * Return running time regarding to a series of sampling tasks
	 * @return
	 */
	public abstract long getSamplingTime();
	
	/**
	 * @return Correspondences used for approaching the samples
	 */
	public Collection<MappingTarget> getInvolvedCorrs() {
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * @return micro-mapping cycles
	 */
	public Collection<MicroMappingCircle> getVios() {
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * @return the sampleNum
	 */
	public int getSampleNum() {
		return sampleNum;
	}

	/**
	 * @param sampleNum the sampleNum to set
	 */
	public void setSampleNum(int sampleNum) {
		this.sampleNum = sampleNum;
	}
}
