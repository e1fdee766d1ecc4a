/*
 * Gives every user in the collection the same reliability: 1 by default, or the value passed to
 * the constructor.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.distribution;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackUserForCollaboration;

import java.util.Collection;

public class FixedDistributor implements IReliabilityDistributor {
	private double fixedReliability = 1;
	
	public FixedDistributor() {
		
	}
	
	public FixedDistributor(double fixed) {
		fixedReliability = fixed;
	}
	
	@Override
	public void distribute(Collection<FeedbackUserForCollaboration> users) {
		for (FeedbackUserForCollaboration user : users) {
			user.setReliability(fixedReliability);
		}
	}
}
