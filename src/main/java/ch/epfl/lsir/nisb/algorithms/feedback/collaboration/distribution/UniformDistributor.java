package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.distribution;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackUserForCollaboration;

import java.util.Collection;

import org.apache.commons.math3.distribution.UniformRealDistribution;

/**
 * Defining the uniform distributor of expertise (may also refer to reliability or cost) for
 * participating crowdsourcing workers.
 * 
 * All these probabilistic assignment are used in the experimentation and answer generation phase.
 * But they should be fully hidden from the developing phase.
 *
 */
public class UniformDistributor implements IReliabilityDistributor {
	/**
	 * Defaults give reliabilities drawn evenly from [0, 1].
	 */
	private double lowBound = 0.0;
	private double upBound = 1.0;
	
	public UniformDistributor() {
		
	}
	
	public UniformDistributor(double lowerBound, double upperBound) {
		this.lowBound = lowerBound;
		this.upBound = upperBound;
	}
	
	@Override
	public void distribute(Collection<FeedbackUserForCollaboration> users) {
		// Commons Math rejects a lower bound not below the upper bound, so equal bounds throw here
		// rather than giving a fixed value.
		UniformRealDistribution gen = new UniformRealDistribution(lowBound, upBound);
		for (FeedbackUserForCollaboration user : users) {
			user.setReliability(gen.sample());
		}
	}

}
