/*
 * Builds a list of userNum feedback users that all share one data model, and leaves to subclasses
 * how a question is routed to them. The distributor assigns reliability only once the whole list
 * exists.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackUserForCollaboration;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.distribution.IReliabilityDistributor;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.dataAccess.DataModel;

import java.util.ArrayList;
import java.util.List;

public abstract class UserCommunity {

	protected List<FeedbackUserForCollaboration> users;
	
	protected DataModel dataModel;
	
	public UserCommunity(DataModel dataModel, int userNum, IReliabilityDistributor distributor){
		this.users = new ArrayList<FeedbackUserForCollaboration>();
		this.dataModel = dataModel;		
		// With userNum 3 the IDs are user0, user1 and user2. Zero gives an empty list, which is
		// still handed to the distributor.
		for (int i = 0; i < userNum; i++){			
			String userID = "user" + i;
			FeedbackUserForCollaboration user = new FeedbackUserForCollaboration(userID, dataModel);
			users.add(user);
		}
		distributor.distribute(users);
		
	}
	
	public abstract Answer giveFeedback(Question question);
	
	public List<FeedbackUserForCollaboration> getUsers(){
		return this.users;
	}
}
