/*
 * Majority-vote result over a feedback history. toString reports, for each correspondence that
 * received feedback, the most and least voted labels as ranked by VotingComparator. aggregate
 * applies each correspondence's majority to a cloned graph.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.VotingComparator;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AnswerResultMajority extends IAnswerResult {

	public AnswerResultMajority(FeedbackHistory history, List<Integer> satisfyHit) {
		super(history, satisfyHit);
	}
	
	public String toString(){
		//write name and vote, 
		String res = "";
		for(MappingTarget corr : fbHistory.getFeedbackedCorrs()){
			res += corr.getMappingTargetFullID() + "\t";
			Map<String, Integer> votings = fbHistory.getVotings(corr);
	        VotingComparator comp = new VotingComparator(corr, votings);
			// With only one label in the votings map, max and min return the same label, so
			// majority and minority print the same. An empty map would make Collections.max throw.
			String majority = Collections.max(votings.keySet(), comp);
			String minority = Collections.min(votings.keySet(), comp);
			res += "Majority:" + majority + "\t" + "Minority:" + minority + "\n";
		}
		return res;
	}
	
	//apply the majority votes to a copy of the graph
	public GeneralGraph aggregate(GeneralGraph graph){
		GeneralGraph majorityGraph = (GeneralGraph) graph.clone();
		for(MappingTarget corr : fbHistory.getFeedbackedCorrs()){
			String majority = fbHistory.getMajority(corr);
			// No is checked before yes, the reverse of AnswerResultEM; because the two labels are
			// distinct, the order does not change the result.
			if(majority.equalsIgnoreCase(Answer.ANSWER_TYPE.NO.toString()))
				majorityGraph.getGraphOperator().discard(corr.getMappingTargetID());
			else if(majority.equalsIgnoreCase(Answer.ANSWER_TYPE.YES.toString()))
				majorityGraph.getGraphOperator().changeTarget(corr.getMappingTargetFullID());
			else throw new AssertionError("Exceptional answer");
		}
		return majorityGraph;
	}

}
