/*
 * Simulates a user who answers questions about candidate attribute matches by consulting a golden
 * graph instead of a person. Each run method repeatedly fetches the current candidates from a
 * QuestionAsker and orders them: by one or two attributes, randomly, or restricted to a selected
 * graph. It then hands them one at a time to runOnce. runOnce builds a Feedback from the golden
 * mapping, pushes it into FeedbackPropagation, records facts on the FeedbackBoard, and on negative
 * answers appends the network state, precision and board size to parallel history lists. A
 * negative answer ends the current pass, so the next pass re-reads the candidates; observers are
 * notified after each new answer.
 */
package ch.epfl.lsir.nisb.algorithms.feedback;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateMatchInstance;
import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.FactFactory;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Automatic feedback simulates how the system interacts with the user. Here,
 * instead of the system asking the user for feedback, a golden graph is used to
 * provide the feedback automatically.
 * 
 */
public class AutoFeedback extends Observable {
	/** Feedback board is to store all the rules */
	private FeedbackBoard feedbackBoard;
	/**
	 * Both helpers are constructed over the same working graph that precision is measured on.
	 */
	private QuestionAsker questionAsker;
	private FeedbackPropagation feedbackPropagation;

	/**
	 * networkStates, precisions and fbBoardCounts each get one entry in the constructor and one
	 * more per negative answer, so the same index in all three describes the same moment: before
	 * any feedback, then after the first, second, ... negative answer.
	 */
	private List<NetworkStateStatistic> networkStates;
	private List<Feedback> feedbacks;
	/**
	 * Candidates already answered; runOnce skips any candidate found (by equals) in either list,
	 * so each is asked at most once per instance.
	 */
	private List<CandidateMatchInstance> negCandidateMatches;
	private List<CandidateMatchInstance> posCandidateMatches;
	/**
	 * Golden mappings read from the golden graph, keyed by mapping target ID; findGoldenMapping
	 * looks candidates up here by candidate ID.
	 */
	private Map<String, MappingTarget> goldenMatches;

	/**
	 * Captured at the start of runRandom only; stays 0 when the other run methods are used.
	 */
	private int mappingSize = 0;

	@SuppressWarnings("unused")
	private boolean DEBUG = true;

	private GeneralGraph graph;

	private List<Double> precisions;

	/**
	 * Used both to judge each candidate in runOnce and for every precision measurement.
	 */
	private GeneralGraph goldenGraph;

	private List<Integer> fbBoardCounts;

	/**
	 * Seeds the history with the state before any feedback: a network state for null feedback, the
	 * starting precision of graph against goldenGraph, and the current board size. That first
	 * precision entry is what lets runOnce read the previous value at size - 2 on its very first
	 * negative answer.
	 */
	public AutoFeedback(GeneralGraph graph, GeneralGraph goldenGraph,
			FeedbackBoard feedbackBoard) {
		this.feedbackBoard = feedbackBoard;

		goldenMatches = new HashMap<String, MappingTarget>();

		this.graph = graph;
		this.goldenGraph = goldenGraph;
		this.goldenMatches = GraphUtil.getAllMappingTargetID(goldenGraph);

		this.questionAsker = new QuestionAsker(this.graph);
		this.feedbackPropagation = new FeedbackPropagation(this.graph);
		this.feedbacks = new ArrayList<Feedback>();
		this.negCandidateMatches = new ArrayList<CandidateMatchInstance>();
		this.posCandidateMatches = new ArrayList<CandidateMatchInstance>();

		this.networkStates = new ArrayList<NetworkStateStatistic>();

		this.networkStates.add(this.questionAsker.getCurNetworkState(null));
		precisions = new ArrayList<Double>();
		fbBoardCounts = new ArrayList<Integer>();
		precisions.add(GraphUtil.calPrecisionWithGroupBothWay(this.graph,
				goldenGraph));
		fbBoardCounts.add(feedbackBoard.sizeUndirected());

	}

	/**
	 * Starts with an empty FeedbackBoard.
	 */
	public AutoFeedback(GeneralGraph graph, GeneralGraph goldenGraph) {
		this(graph, goldenGraph, new FeedbackBoard());
	}

	/**
	 * Run it sequentially
	 * 
	 * @param sortByAtt
	 *            the attribute to sort the candidates by
	 */
	public void run(int sortByAtt, boolean ascend) {

		// The number of passes is fixed by the initial candidate count; since a pass stops at its
		// first negative answer, at most that many negative answers are collected.
		Map<String, CandidateMatchInstance> initCandidates = questionAsker
				.getCandidateMatches();

		for (int i = 0; i < initCandidates.size(); i++) {
			// Re-read every pass so the order reflects the candidates as they stand after the
			// previous pass's feedback.
			Map<String, CandidateMatchInstance> candidateMatches = questionAsker
					.getCandidateMatches();

			Map<String, CandidateMatchInstance> sortedMatches = QuestionAsker
					.sort(candidateMatches, sortByAtt, ascend);
			for (CandidateMatchInstance candidateMatch : sortedMatches.values()) {
				// Pairs already forbidden on the board are never asked about.
				if (feedbackBoard.containsForbidden(candidateMatch
						.getMappingTargetFullID())) {
					continue;
				}

				// A negative answer returns true and ends this pass; positive answers let the pass
				// continue with the next candidate.
				boolean isStop = runOnce(candidateMatch);

				if (isStop == true) {
					break;
				}
			}
		}
		// Resets the static counter in NetworkStateStatistic to -1 before the next run.
		resetCount();

	}

	/**
	 * Run it sequentially, along with a combination of 2 constraints,
	 * 
	 * @param sortByAtt
	 *            the first attribute to sort the candidates by
	 */
	public void runCombination(int sortByAtt, boolean ascend,
			int sortBySecondAtt, boolean secondAscend) {

		// Same pass structure as run, but candidates are ordered by a primary and a secondary
		// attribute, forbidden pairs are not filtered here, and the counter is not reset at the
		// end.
		Map<String, CandidateMatchInstance> initCandidates = questionAsker
				.getCandidateMatches();

		for (int i = 0; i < initCandidates.size(); i++) {
			Map<String, CandidateMatchInstance> candidateMatches = questionAsker
					.getCandidateMatches();

			Map<String, CandidateMatchInstance> sortedMatches = QuestionAsker
					.sort(candidateMatches, sortByAtt, ascend, sortBySecondAtt,
							secondAscend);
			for (CandidateMatchInstance candidateMatch : sortedMatches.values()) {
				boolean isStop = runOnce(candidateMatch);

				if (isStop == true) {
					break;
				}
			}
		}

	}

	/**
	 * Take the selected candidates, and do the normal selection
	 */
	public void runSelected(int sortByAtt, boolean ascend,
			GeneralGraph selectedGraph) {
		// Restricts questioning to candidates present both in the working graph and in
		// selectedGraph; the pass count is the size of that intersection.
		Map<String, CandidateMatchInstance> initCandidates = questionAsker
				.getCandidateMatches();

		QuestionAsker qa = new QuestionAsker(selectedGraph);
		Map<String, CandidateMatchInstance> initSelectedCandidates = qa
				.getCandidateMatches();

		Map<String, CandidateMatchInstance> selectedCandidates = GraphUtil
				.getIntersect(initCandidates, initSelectedCandidates);

		for (int i = 0; i < selectedCandidates.size(); i++) {
			// Each pass intersects the current candidates with the initial selection, so selected
			// candidates that have since dropped out of the asker are not asked; a null
			// intersection skips the pass.
			Map<String, CandidateMatchInstance> candidateMatches = GraphUtil
					.getIntersect(questionAsker.getCandidateMatches(),
							selectedCandidates);

			if (candidateMatches == null) {
				continue;
			}

			Map<String, CandidateMatchInstance> sortedMatches = QuestionAsker
					.sort(candidateMatches, sortByAtt, ascend);

			for (CandidateMatchInstance candidateMatch : sortedMatches.values()) {
				questionAsker.getAttCorresps();

				boolean isStop = runOnce(candidateMatch);

				if (isStop == true) {
					break;
				}

			}
		}

		resetCount();
	}

	/**
	 * Once reach one mapping, its related mappings will be automatically
	 * reached and asked.
	 */
	@SuppressWarnings("unused")
	private void relatedRun(CandidateMatchInstance candidateMatch,
			Map<String, CandidateMatchInstance> candidateMatches,
			AttCorresps attCorresps) {
		// Only candidates with a positive correct-constraint count are expanded. The other
		// attribute correspondences in the positive circles through this candidate are asked
		// about, skipping the candidate itself, mappings of weight 1.0 and IDs not in
		// candidateMatches. The method returns after that single expansion.
		if (candidateMatch.getCorrectConstraint() > 0) {
			List<MicroMappingCircle> posCircles = GraphUtil
					.getAllPosCirclesOfAttCorres(
							candidateMatch.getCandidateID(),
							attCorresps.getCircles(), graph);
			if (!posCircles.isEmpty()) {

				List<MappingTarget> mappings = GraphUtil
						.getAllAttCorresOfCircles(posCircles, graph);

				for (MappingTarget mapping : mappings) {
					String mappingID = mapping.getMappingTargetID();
					if (mappingID.equals(candidateMatch.getCandidateID())) {
						continue;
					}
					if (mapping.getWeight() == 1.0d) {
						continue;
					}
					if (candidateMatches.keySet().contains(mappingID)) {
						CandidateMatchInstance otherCandidate = candidateMatches
								.get(mappingID);
						runOnce(otherCandidate);

						System.out.println("Current id: " + candidateMatch.getCandidateID());
						System.out.println("Related id: " + mappingID);
						System.out.println("------------------------------------------------");
					}
				}
				return;
			}
		}
	}

	public void runSelectedCombination(int sortByAtt, boolean ascend,
			int sortBySecondAtt, boolean secondAscend,
			GeneralGraph selectedGraph) {

		// Combines runSelected's restriction to the intersection with selectedGraph and
		// runCombination's two-key ordering; unlike runSelected, it does not check the
		// intersection for null before sorting.
		Map<String, CandidateMatchInstance> initCandidates = questionAsker
				.getCandidateMatches();

		QuestionAsker qa = new QuestionAsker(selectedGraph);
		Map<String, CandidateMatchInstance> initSelectedCandidates = qa
				.getCandidateMatches();

		Map<String, CandidateMatchInstance> selectedCandidates = GraphUtil
				.getIntersect(initCandidates, initSelectedCandidates);

		for (int i = 0; i < selectedCandidates.size(); i++) {
			Map<String, CandidateMatchInstance> candidateMatches = GraphUtil
					.getIntersect(questionAsker.getCandidateMatches(),
							selectedCandidates);

			Map<String, CandidateMatchInstance> sortedMatches = QuestionAsker
					.sort(candidateMatches, sortByAtt, ascend, sortBySecondAtt,
							secondAscend);

			for (CandidateMatchInstance candidateMatch : sortedMatches.values()) {
				boolean isStop = runOnce(candidateMatch);

				if (isStop == true) {
					break;
				}
			}
		}
		resetCount();
	}

	public void runRandom() {
		// Same passes as run, but each pass shuffles the current candidates with the random source
		// from UtilManager, so the question order depends on that generator's state.
		Map<String, CandidateMatchInstance> initCandidates = questionAsker
				.getCandidateMatches();
		System.out.println("candidate size:" + initCandidates.size());
		// Even before starting
		mappingSize = questionAsker.getAllMappingSize();

		for (int i = 0; i < initCandidates.size(); i++) {
			List<CandidateMatchInstance> candidates = new ArrayList<CandidateMatchInstance>(
					questionAsker.getCandidateMatches().values());
			Collections.shuffle(candidates, UtilManager.rand());

			for (CandidateMatchInstance candidateMatch : candidates) {
				if (feedbackBoard.containsForbidden(candidateMatch
						.getMappingTargetFullID())) {
					continue;
				}

				boolean isStop = runOnce(candidateMatch);

				if (isStop == true) {
					break;
				}
			}

		}
		resetCount();
	}

	private void resetCount() {
		NetworkStateStatistic.setCount(-1);
	}

	/**
	 * This is the core function that involves the core function of the feedback
	 * 
	 * @param candidateMatch
	 *            the candidate to ask about
	 * @return whether the current pass over the candidates should stop
	 */
	private boolean runOnce(CandidateMatchInstance candidateMatch) {
		// Stays false for a candidate already answered, so the caller simply moves on to the next
		// one.
		boolean isStop = false;

		if ((!negCandidateMatches.contains(candidateMatch))
				&& !posCandidateMatches.contains(candidateMatch)) {

			// The feedback is pushed into the model and the network state is refreshed before the
			// verdict is computed, for positive and negative answers alike.
			MappingTarget goldenMatch = findGoldenMapping(candidateMatch);
			Feedback feedback = answerFeedbackQuestion(candidateMatch,
					goldenMatch);
			feedbackPropagation.updateModel(feedback);
			questionAsker.updateNetworkState();

			if (!feedbacks.contains(feedback)) {
				feedbacks.add(feedback);
			}

			// This notification carries no argument and fires for every new answer; negative
			// answers later send a second one carrying the board size.
			setChanged();
			notifyObservers();

			questionAsker.getRemainingAttCorresps().negSize();

			int res = -1;

			// res is 2 when the golden graph confirms the candidate's full mapping ID, and 1
			// otherwise.
			if (GraphUtil.isCorrectWithGroupBothWay(goldenGraph,
					goldenMatches, candidateMatch.getMappingTargetFullID())) {
				res = 2;
			} else {
				res = 1;
			}

			switch (res) {
			case 0:
			case 1:
				negCandidateMatches.add(candidateMatch);

				// Negative answer: one entry is appended to each history list, keeping
				// networkStates, precisions and fbBoardCounts the same length.
				networkStates.add(questionAsker
						.getCurNetworkState(feedback));

				double precision = GraphUtil.calPrecisionWithGroupBothWay(
						graph, goldenGraph);

				precisions.add(precision);
				fbBoardCounts.add(feedbackBoard.sizeUndirected());

				setChanged();

				notifyObservers(Integer.valueOf(feedbackBoard.sizeUndirected()));

				if (precision >= 1.0) {
					System.err.println("Precision reach 1.0");
				}

				// Index size - 2 is the precision before this answer, which always exists because
				// the constructor stored the starting value. With assertions enabled, a negative
				// answer after precision had already reached 1.0 fails here.
				if (precisions.get(precisions.size() - 2) >= 1.0) {
					assert !true : "Duplicated precision 1.0";
				}

				// Stopping makes the caller re-read and re-sort the candidates before asking
				// again.
				isStop = true;
				// Incorrect, fixed previous fact
				feedbackBoard.fact(FactFactory.createFactRule(2,
						feedback.getSourceAtt(), feedback.getOldTargetAtt(),
						feedback.getSourceSchemaID(),
						feedback.getTargetSchemaID()));

				// A code 1 fact for the feedback's target attribute is added only when that
				// attribute is non-empty; without a golden mapping the feedback was built with a
				// null golden target.
				if (!StringUtil.isEmpty(feedback.getTargetAtt())) {
					feedbackBoard.fact(FactFactory.createFactRule(
							1, feedback.getSourceAtt(),
							feedback.getTargetAtt(),
							feedback.getSourceSchemaID(),
							feedback.getTargetSchemaID()));
				}

				break;
			case 2:
				// Positive answer: the candidate is recorded, but nothing is appended to the
				// history lists, and this NetworkStateStatistic is not kept.
				posCandidateMatches.add(candidateMatch);
				new NetworkStateStatistic(
						candidateMatch.getCandidateID(), -1, -1, -1, -1);

				isStop = false;

				// Records a code 1 fact for the source attribute and the candidate's previous
				// target attribute.
				feedbackBoard.fact(FactFactory.createFactRule(1,
						feedback.getSourceAtt(), feedback.getOldTargetAtt(),
						feedback.getSourceSchemaID(),
						feedback.getTargetSchemaID()));
				break;
			default:
				break;
			}
		}
		return isStop;

	}

	public MappingTarget findGoldenMapping(CandidateMatchInstance candidateMatch) {
		String candidateID = candidateMatch.getCandidateID();
		// Returns null when the golden graph has no mapping with the candidate's ID.
		MappingTarget goldenMatch = goldenMatches.get(candidateID);
		return goldenMatch;
	}

	private Feedback answerFeedbackQuestion(
			CandidateMatchInstance candidateMatch, MappingTarget goldenMatch) {
		Feedback feedback = null;

		// Carries the candidate's confidence together with the golden target name and weight;
		// without a golden mapping, the golden target is null and its weight 0.0.
		if (goldenMatch != null) {
			feedback = new Feedback(candidateMatch.getCandidateID(),
					candidateMatch.getSourceAtt(),
					candidateMatch.getCurrentTargetAtt(), goldenMatch.getName(),
					candidateMatch.getSourceSchema(),
					candidateMatch.getTargetSchema(),
					candidateMatch.getConfident(), (goldenMatch.getWeight()));

		} else {
			feedback = new Feedback(candidateMatch.getCandidateID(),
					candidateMatch.getSourceAtt(),
					candidateMatch.getCurrentTargetAtt(), null,
					candidateMatch.getSourceSchema(),
					candidateMatch.getTargetSchema(),
					candidateMatch.getConfident(), 0.0);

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

	/**
	 * Returns the live negative list, not a copy; changes made through it affect which candidates
	 * runOnce skips.
	 */
	public List<CandidateMatchInstance> getWrongCandidateMatches() {
		return negCandidateMatches;
	}

	public void setWrongCandidateMatches(
			List<CandidateMatchInstance> wrongCandidateMatches) {
		this.negCandidateMatches = wrongCandidateMatches;
	}

	public List<CandidateMatchInstance> getRightCandidateMatches() {
		return posCandidateMatches;
	}

	public void setRightCandidateMatches(
			List<CandidateMatchInstance> rightCandidateMatches) {
		this.posCandidateMatches = rightCandidateMatches;
	}

	public int getMappingSize() {
		return mappingSize;
	}

	public void setMappingSize(int mappingSize) {
		this.mappingSize = mappingSize;
	}

	public List<Double> getPrecisions() {
		return precisions;
	}

	public void setPrecisions(List<Double> precisions) {
		this.precisions = precisions;
	}

	public FeedbackBoard getFeedbackBoard() {
		return feedbackBoard;
	}

	public List<Integer> getFbBoardCounts() {
		return fbBoardCounts;
	}

	public GeneralGraph getGraph() {
		return graph;
	}

	public GeneralGraph getGoldenGraph() {
		return goldenGraph;
	}
}
