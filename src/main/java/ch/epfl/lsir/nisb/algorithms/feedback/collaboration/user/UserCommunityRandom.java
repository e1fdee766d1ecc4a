/*
 * Answers each question through one randomly drawn user, preferring users whose reliability
 * reaches the trusted threshold from the shared noise parameters.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackUserForCollaboration;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.distribution.IReliabilityDistributor;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.CollectionUtil;

public class UserCommunityRandom extends UserCommunity{

	public UserCommunityRandom(DataModel dataModel, int userNum, IReliabilityDistributor distributor){
		super(dataModel, userNum, distributor);
	}
	
	@Override
	public Answer giveFeedback(Question question) {
		
		// The first draw is kept without any time check, so a trusted first pick answers at once.
		FeedbackUserForCollaboration user = CollectionUtil.random(users);
		long startTime = System.currentTimeMillis();
		// pick random users until a trusted one is found, giving up after 10 seconds
		while(user.getReliability() < NoisyParameters.getInstance().trustedThreshold()){
			if (System.currentTimeMillis() - startTime < 10000L)
				user = CollectionUtil.random(users);		
			else 
				break;		
		}
		return user.giveFeedback(question);
	}

	
}
