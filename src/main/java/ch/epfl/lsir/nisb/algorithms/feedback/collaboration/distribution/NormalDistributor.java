/*
 * Draws each user's reliability from a normal distribution with mean 0.5 and standard deviation
 * 0.15, clamped to [0, 1].
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.distribution;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackUserForCollaboration;

import java.util.Collection;

import org.apache.commons.math3.distribution.NormalDistribution;

public class NormalDistributor implements IReliabilityDistributor {
	private double mean = 0.5;
	private double sd = 0.15;
	
	@Override
	public void distribute(Collection<FeedbackUserForCollaboration> users) {
		NormalDistribution gen = new NormalDistribution(mean, sd);
		// Clamp the samples to [0, 1]
		for (FeedbackUserForCollaboration user : users) {
			double prob = gen.sample();
			// A sample of 1.07 becomes 1 and one of -0.02 becomes 0.
			if (prob > 1) {
				prob = 1;
			} else if (prob < 0) {
				prob = 0;
			}
			user.setReliability(prob);
		}
	}
}
