/*
 * Result of EM-based aggregation. Each constructor parses a results file into a map from mapping
 * target full ID to a label, which is used only by toString. aggregate applies the votes stored in
 * the feedback history to a cloned graph: a yes vote calls changeTarget with the full ID, and a no
 * vote calls discard with the plain target ID.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.List;
import java.util.Map;

public class AnswerResultEM extends IAnswerResult {
	private Map<String, String> combineResult;
	
	public AnswerResultEM(FeedbackHistory history, List<Integer> satisfyHit, String resultFile) {
		super(history, satisfyHit);
		// Only this constructor draws its id from the shared counter in IAnswerResult; the other
		// two take the id explicitly.
		combineResult = UtilManager.emUtil().readResultFile(resultFile);
	}
	
	public AnswerResultEM(FeedbackHistory history, List<Integer> satisfyHit, String resultFile, int id) {
		super(history, satisfyHit, id);

		combineResult = UtilManager.emUtil().readResultFile(resultFile);
	}
	
	public AnswerResultEM(FeedbackHistory history, List<Integer> satisfyHit, List<Integer> reasonHits, String resultFile, int id) {
		super(history, satisfyHit, reasonHits, id);

		combineResult = UtilManager.emUtil().readResultFile(resultFile);
	}

	public String toString(){
		//write name and vote, 
		String res = "";
		for(String mappingTargetFullID : combineResult.keySet())
			res += mappingTargetFullID + "\t" + combineResult.get(mappingTargetFullID) + "\n";
		return res;
	}
	
	//apply the aggregated feedback to a copy of the graph
	public GeneralGraph aggregate(GeneralGraph graph){
		GeneralGraph feedbackedGraph = (GeneralGraph) graph.clone();
		// Any vote other than yes or no, in any letter case, ends the loop with an AssertionError,
		// so the clone is only returned when every vote is valid.
		for(MappingTarget corr : fbHistory.getCorrAggs().keySet()){
			String finalAnswer = fbHistory.getAggregationInfo(corr).getVote();
			if(finalAnswer.equalsIgnoreCase(Answer.ANSWER_TYPE.YES.toString()))
				feedbackedGraph.getGraphOperator().changeTarget(corr.getMappingTargetFullID());
			else if(finalAnswer.equalsIgnoreCase(Answer.ANSWER_TYPE.NO.toString()))
				feedbackedGraph.getGraphOperator().discard(corr.getMappingTargetID());
			else throw new AssertionError("Exceptional answer");
		}
		return feedbackedGraph;
	}
}
