/*
 * Records user answers about mapping targets. Each answer is indexed both by target and by the
 * user who gave it, and each target can also hold an aggregation result and a separate list of
 * circle votes. add keeps the two answer indexes in step. Circle votes are filled only by
 * addVoteByCircle and are not reached by add, merge or getAllAnswers. getVotings counts the
 * answers per answer string, and the majority and minority lookups rank those counts with
 * VotingComparator.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.VotingComparator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FeedbackHistory {

	/**
	 * Per-target answer lists with no two equal answers, because of the contains check in
	 * addAnswerByMappingTarget.
	 */
	private Map<MappingTarget, Collection<Answer>> answersByCorr;
	/**
	 * A user becomes a key only when their first answer is added, so users with no answers never
	 * appear here.
	 */
	private Map<FeedbackUserForCollaboration, Collection<Answer>> answersByUser;
	/**
	 * The latest aggregation result per target; updateAggregationInfo and merge overwrite earlier
	 * entries.
	 */
	private Map<MappingTarget, AggregationResult> corrAggs;
	private Map<MappingTarget, Collection<Answer>> votesByCircle;

	public FeedbackHistory() {
		answersByCorr = new HashMap<>();
		answersByUser = new HashMap<>();
		corrAggs = new HashMap<>();

		votesByCircle = new HashMap<>();
	}

	/**
	 * Goes through add so that answers equal to ones already held are skipped. Aggregation results
	 * from other replace this history's results for the same targets.
	 */
	public void merge(FeedbackHistory other) {
		for (Answer answer : other.getAllAnswers()) {
			this.add(answer);
		}

		this.corrAggs.putAll(other.corrAggs);
	}

	public void addVoteByCircle(Answer answer) {

		MappingTarget corr = answer.getCorr();
		if (!this.votesByCircle.containsKey(corr)) {
			this.votesByCircle.put(corr, new ArrayList<>());
		}

		this.votesByCircle.get(corr).add(answer);
	}

	public void add(Answer answer) {

		addAnswerByMappingTarget(answer);
		addAnswerByUser(answer);
	}

	public void updateAggregationInfo(MappingTarget corr, AggregationResult agg) {
		this.corrAggs.put(corr, agg);
	}

	public void updateAggregationInfo(Map<MappingTarget, AggregationResult> infos) {
		this.corrAggs.putAll(infos);
	}

	/**
	 * Creates the list on first use. The contains check scans the list, so each insert costs time
	 * linear in that target's answer count.
	 */
	private void addAnswerByMappingTarget(Answer answer) {
		MappingTarget corr = answer.getCorr();
		if (!answersByCorr.containsKey(corr)) {
			answersByCorr.put(corr, new ArrayList<Answer>());
		}

		if (!answersByCorr.get(corr).contains(answer)) {
			answersByCorr.get(corr).add(answer);
		}
	}

	private void addAnswerByUser(Answer answer) {

		FeedbackUserForCollaboration user = answer.getUser();
		if (!answersByUser.containsKey(user)) {
			answersByUser.put(user, new ArrayList<Answer>());
		}

		if (!answersByUser.get(user).contains(answer)) {
			answersByUser.get(user).add(answer);
		}
	}

	public int getAnswerNum(MappingTarget corr) {
		if (answersByCorr.containsKey(corr)) {
			return answersByCorr.get(corr).size();
		} else
			return 0;
	}

	/**
	 * For answers YES, NO, YES this returns {YES=2, NO=1}; a target with no answers gives an empty
	 * map.
	 */
	public Map<String, Integer> getVotings(MappingTarget corr) {
		Map<String, Integer> votings = new HashMap<String, Integer>();

		if (!answersByCorr.containsKey(corr)) {
			return votings;
		}

		Collection<Answer> collectedAnswers = answersByCorr.get(corr);
		for (Answer answer : collectedAnswers) {

			String target = answer.getAnswer();
			if (!votings.containsKey(target)) {
				votings.put(target, 0);
			}

			votings.put(target, votings.get(target) + 1);
		}
		return votings;
	}

	// select majority result
	public String getMajority(MappingTarget corr) {
		Map<String, Integer> votings = getVotings(corr);

		if (votings.isEmpty()) {
			return "";
		}

		VotingComparator comp = new VotingComparator(corr, votings);
		String majority = Collections.max(votings.keySet(), comp);
		return majority;
	}

	/**
	 * Unlike getMajority there is no empty check. With no answers the key set is empty and
	 * Collections.min throws NoSuchElementException. The same holds for the next two methods.
	 */
	public int getMinorityCount(MappingTarget corr) {
		Map<String, Integer> votings = getVotings(corr);
		VotingComparator comp = new VotingComparator(corr, votings);
		String minority = Collections.min(votings.keySet(), comp);
		return votings.get(minority);
	}

	public int getMajorityCount(MappingTarget corr) {
		Map<String, Integer> votings = getVotings(corr);
		VotingComparator comp = new VotingComparator(corr, votings);
		String majority = Collections.max(votings.keySet(), comp);

		return votings.get(majority);
	}

	public String getMinority(MappingTarget corr) {
		Map<String, Integer> votings = getVotings(corr);
		VotingComparator comp = new VotingComparator(corr, votings);
		String minority = Collections.min(votings.keySet(), comp);
		return minority;
	}

	public boolean isCollected(MappingTarget corr) {
		if (getAnswerNum(corr) > 0) {
			return true;
		} else
			return false;
	}

	/**
	 * Returns the map's live key set, so it reflects later adds and removals.
	 */
	public Set<MappingTarget> getFeedbackedCorrs() {
		return this.answersByCorr.keySet();
	}

	/**
	 * Returns the stored list itself when one exists, so changes the caller makes reach the
	 * history. Otherwise it returns a new empty list that is not stored.
	 */
	public Collection<Answer> getAnswers(MappingTarget corr) {
		if (answersByCorr.containsKey(corr)) {
			return answersByCorr.get(corr);
		} else
			return new ArrayList<Answer>();
	}

	public void showStatistics(MappingTarget corr) {
		System.out.println("Corr:" + corr.getMappingTargetFullID());
		System.out.println("\t#FB:" + this.getAnswerNum(corr));

		for (Answer answer : getAnswers(corr)) {
			System.out.println("\t\tFB:" + answer.getAnswer() + "\tUser:" + answer.getUser().toString());
		}

		System.out.println("\tMajorityVote:" + this.getMajority(corr));
		if (hasAggregationInfo(corr)) {
			System.out.println("\tOtherVote:" + this.getAggregationInfo(corr).getVote());
		}
	}

	@Override
	public String toString() {
		String res = "";

		for (Map.Entry<MappingTarget, Collection<Answer>> answer : answersByCorr.entrySet()) {
			res += answer.getKey().getMappingTargetFullID() + "\t" + answer.getValue().size() + "\n";
		}

		return res;
	}

	/**
	 * The HashSet merges equal answers that appear under more than one target.
	 */
	public Collection<Answer> getAllVotesByCircle() {
		Collection<Answer> res = new HashSet<>();
		for (Collection<Answer> answer : this.votesByCircle.values()) {
			res.addAll(answer);
		}
		return res;
	}

	public Collection<MappingTarget> getAllCorrs() {
		return this.answersByCorr.keySet();
	}

	public Collection<Answer> getAllAnswers() {
		Collection<Answer> res = new HashSet<Answer>();
		for (Collection<Answer> element : answersByCorr.values()) {
			res.addAll(element);
		}
		return res;
	}

	public Map<MappingTarget, Collection<Answer>> getAnswersByCorr() {
		return answersByCorr;
	}

	public Map<FeedbackUserForCollaboration, Collection<Answer>> getAnswersByUser() {
		return this.answersByUser;
	}

	/**
	 * Matches the forward or the reverse full ID, while getCorr matches only the forward ID, so a
	 * reversed ID can make exists true and getCorr null.
	 */
	public boolean exists(String mappingTargetFullID) {
		for (MappingTarget corr : this.answersByCorr.keySet()) {
			if (corr.getMappingTargetFullID().equals(mappingTargetFullID)
					|| corr.getReverseMappingTargetFullID().equals(mappingTargetFullID)) {
				return true;
			}
		}

		return false;
	}

	public MappingTarget getCorr(String mappingTargetFullID) {

		for (MappingTarget corr : this.answersByCorr.keySet()) {
			if (corr.getMappingTargetFullID().equals(mappingTargetFullID)) {
				return corr;
			}
		}

		return null;

	}

	public boolean hasAggregationInfo(MappingTarget corr) {
		return this.corrAggs.containsKey(corr);
	}

	/**
	 * Throws AssertionError when no result is stored; check hasAggregationInfo first, as
	 * showStatistics does.
	 */
	public AggregationResult getAggregationInfo(MappingTarget corr) {
		if (this.hasAggregationInfo(corr)) {

			return this.corrAggs.get(corr);
		} else
			throw new AssertionError("Must has aggregation result by output of EM algorithm");
	}

	public Map<MappingTarget, AggregationResult> getCorrAggs() {
		return this.corrAggs;
	}

	/**
	 * Drops only the circle votes for the target; its answers in answersByCorr stay.
	 */
	public void clearVotesOfCirclee(MappingTarget corr) {
		this.votesByCircle.remove(corr);
	}

	public double majorityAdjustedProb(MappingTarget corr) {
		double res = 0;

		for (Answer answer : this.answersByCorr.get(corr)) {

		}
		return res;
	}
}
