/*
 * Contract for setting reliability values on a collection of users in place.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.distribution;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackUserForCollaboration;

import java.util.Collection;

public interface IReliabilityDistributor {
	void distribute(Collection<FeedbackUserForCollaboration> users); 
}
