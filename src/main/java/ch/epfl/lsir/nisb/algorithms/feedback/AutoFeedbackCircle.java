/*
 * Simulates user feedback at the level of candidate circles: a QuestionAsker supplies candidate
 * negative circles, and each mapping in a circle is checked against a golden graph. A mapping
 * judged wrong becomes a Feedback that is pushed into FeedbackPropagation, and a new network state
 * is recorded. A wrong answer also ends the current pass, so the circles are fetched again.
 * Mappings judged right are only recorded, and a judged mapping is not asked about again. Runs
 * continue until the asker reports no negative circles.
 */
package ch.epfl.lsir.nisb.algorithms.feedback;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateCircle;
import ch.epfl.lsir.nisb.algorithms.candidate.ICandidate;
import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Here, we use graph to provide the feedbacks for the user, simulating the user
 * interaction.
 * 
 * 
 */
public class AutoFeedbackCircle {
	private QuestionAsker questionAsker;
	private FeedbackPropagation feedbackPropagation;

	private List<NetworkStateStatistic> networkStates;
	private List<Feedback> feedbacks;
	/**
	 * Mappings already judged; runOnce skips any mapping found in either list.
	 */
	private List<MappingTarget> wrongCandidateMatches;
	private List<MappingTarget> rightCandidateMatches;
	private Map<String, MappingTarget> goldenMatches;

	@SuppressWarnings("unused")
	private boolean DEBUG = true;

	/**
	 * Static, so all instances share one graph, and the most recent constructor call decides which
	 * graph every instance uses for mapping lookups.
	 */
	private static GeneralGraph graph;

	/**
	 * Records the network state before any feedback as the first history entry.
	 */
	public AutoFeedbackCircle(GeneralGraph graph, GeneralGraph goldenGraph) {

		goldenMatches = new HashMap<String, MappingTarget>();

		AutoFeedbackCircle.graph = graph;
		this.goldenMatches = GraphUtil.getAllMappingTargetID(goldenGraph);

		this.questionAsker = new QuestionAsker(graph);
		this.feedbackPropagation = new FeedbackPropagation(graph);
		this.feedbacks = new ArrayList<Feedback>();
		this.wrongCandidateMatches = new ArrayList<MappingTarget>();
		this.rightCandidateMatches = new ArrayList<MappingTarget>();

		this.networkStates = new ArrayList<NetworkStateStatistic>();

		this.networkStates.add(this.questionAsker.getCurNetworkState(null));

	}

	public void run(int sortByAtt, boolean ascend) {

		// Loops until getCandidateNegCircles returns an empty map; each pass ends at the first
		// circle containing a wrong mapping, after which the circles are fetched and sorted again.
		while (true) {
			Map<String, ICandidate> candidateCircles = questionAsker
					.getCandidateNegCircles();
			Map<String, ICandidate> sortedCircles = GraphUtil.sort(
					candidateCircles, sortByAtt, ascend);

			for (ICandidate candidateCircle : sortedCircles.values()) {
				boolean isStop = runOnce(candidateCircle);

				if (isStop == true) {
					break;
				}
			}
			if (candidateCircles.isEmpty()) {
				break;
			}
		}
		resetCount();

	}


	/**
	 * Same as run but without sorting: circles are visited in the map's own iteration order.
	 */
	public void runRandom() {
		while (true) {

			Map<String, ICandidate> candidateCircles = questionAsker
					.getCandidateNegCircles();

			for (ICandidate candidateCirlce : candidateCircles.values()) {
				boolean isStop = runOnce(candidateCirlce);

				if (isStop == true) {
					break;
				}
			}
			if (candidateCircles.isEmpty()) {
				break;
			}
		}

		resetCount();
	}

	private void resetCount() {
		NetworkStateStatistic.setCount(-1);
	}

	/**
	 * Candidates that are not CandidateCircle are ignored and return false. For a circle, the
	 * short-circuit || stops asking once a mapping is judged wrong: with mappings [a, b, c], a
	 * right and b wrong, c is not looked at in this pass.
	 */
	private boolean runOnce(ICandidate candidateCircle) {
		boolean isStop = false;
		if (candidateCircle instanceof CandidateCircle) {
			CandidateCircle candidate = (CandidateCircle) candidateCircle;
			List<String> mappings = candidate.getMappings();

			for (String mappingID : mappings) {
				MappingTarget mappingTarget = GraphUtil.getMappingTargetByID(
						mappingID, graph);
				isStop = isStop || runOnce(mappingTarget);
			}
		}
		return isStop;
	}

	private boolean runOnce(MappingTarget candidateMatch) {
		boolean isStop = false;

		if (!wrongCandidateMatches.contains(candidateMatch)
				&& !rightCandidateMatches.contains(candidateMatch)) {

			MappingTarget goldenMatch = findGoldenMapping(candidateMatch);

			// The verdict comes from compareMapping: 0 or 1 count as wrong and 2 as right. Any
			// other value records nothing, so the mapping can be asked about again later.
			int res = GraphUtil.compareMapping(candidateMatch, goldenMatch,
					graph);
			switch (res) {
			case 0:
			case 1:
				// Only wrong answers produce feedback and update the propagation model; right
				// answers just mark the mapping.
				Feedback feedback = answerFeedbackQuestion(candidateMatch,
						goldenMatch);
				feedbackPropagation.updateModel(feedback);
				questionAsker.updateNetworkState();

				if (!feedbacks.contains(feedback)) {
					feedbacks.add(feedback);
				}
				wrongCandidateMatches.add(candidateMatch);

				networkStates.add(questionAsker
						.getCurNetworkState(feedback));

				isStop = true;
				break;
			case 2:
				rightCandidateMatches.add(candidateMatch);
				// This NetworkStateStatistic is not added to networkStates.
				new NetworkStateStatistic(
						candidateMatch.getMappingTargetID(), -1, -1, -1, -1);

				isStop = false;
				break;
			default:
				break;
			}
		}
		return isStop;
	}

	public MappingTarget findGoldenMapping(MappingTarget candidateMatch) {
		String candidateID = candidateMatch.getMappingTargetID();
		MappingTarget goldenMatch = goldenMatches.get(candidateID);
		return goldenMatch;
	}

	private Feedback answerFeedbackQuestion(MappingTarget candidateMatch,
			MappingTarget goldenMatch) {
		// Schema IDs are derived from the candidate's edge label, and the candidate's own weight
		// fills the confidence slot of the feedback.
		String edgeID = candidateMatch.getEdgeLabel();
		String sourceSchema = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
		String targetSchema = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);

		Feedback feedback = null;

		if (goldenMatch != null) {
			feedback = new Feedback(candidateMatch.getMappingTargetID(),
					candidateMatch.getSourceAtt(), candidateMatch.getName(),
					goldenMatch.getName(), sourceSchema, targetSchema,
					candidateMatch.getWeight(), (goldenMatch.getWeight()));

		} else {
			feedback = new Feedback(candidateMatch.getMappingTargetID(),
					candidateMatch.getSourceAtt(), candidateMatch.getName(),
					null, sourceSchema, targetSchema,
					candidateMatch.getWeight(), 0.0);

		}

		return feedback;
	}

	public List<NetworkStateStatistic> getNetworkStates() {
		return networkStates;
	}

	public void setNetworkStates(List<NetworkStateStatistic> networkStates) {
		this.networkStates = networkStates;
	}

	public List<Feedback> getFeedbacks() {
		return feedbacks;
	}

	public void setFeedbacks(List<Feedback> feedbacks) {
		this.feedbacks = feedbacks;
	}

	public QuestionAsker getQuestionAsker() {
		return questionAsker;
	}

	public void setQuestionAsker(QuestionAsker questionAsker) {
		this.questionAsker = questionAsker;
	}

	public FeedbackPropagation getFeedbackPropagation() {
		return feedbackPropagation;
	}

	public void setFeedbackPropagation(FeedbackPropagation feedbackPropagation) {
		this.feedbackPropagation = feedbackPropagation;
	}

	public Map<String, MappingTarget> getGoldenMatches() {
		return goldenMatches;
	}

	public void setGoldenMatches(Map<String, MappingTarget> goldenMatches) {
		this.goldenMatches = goldenMatches;
	}

	public List<MappingTarget> getWrongCandidateMatches() {
		return wrongCandidateMatches;
	}

	public void setWrongCandidateMatches(
			List<MappingTarget> wrongCandidateMatches) {
		this.wrongCandidateMatches = wrongCandidateMatches;
	}

	public List<MappingTarget> getRightCandidateMatches() {
		return rightCandidateMatches;
	}

	public void setRightCandidateMatches(
			List<MappingTarget> rightCandidateMatches) {
		this.rightCandidateMatches = rightCandidateMatches;
	}

	/**
	 * Counts every mapping judged so far, right or wrong.
	 */
	public int getCandidateSize() {
		return this.rightCandidateMatches.size()
				+ this.wrongCandidateMatches.size();
	}
}
