/*
 * Base for feedback results. It keeps the history, the stop-condition hits, the reasoner hits and
 * an id, and leaves to subclasses how the history is applied to a graph.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.util.ArrayList;
import java.util.List;

public abstract class IAnswerResult {
	/**
	 * This counter is shared by all subclasses. Only the two-argument constructor reads and
	 * increments it; constructors given an explicit id leave it unchanged.
	 */
	private static int num = 0;
	FeedbackHistory fbHistory;
	List<Integer> satisfyHits;
	/**
	 * This list stays empty unless the four-argument constructor supplies one.
	 */
	List<Integer> reasonHits = new ArrayList<Integer>();
	private int id;
	
	public IAnswerResult(FeedbackHistory history, List<Integer> satisfyHit) {
		super();
		this.fbHistory = history;
		this.satisfyHits = satisfyHit;
		this.id = num;
		num++;
	}
	
	public IAnswerResult(FeedbackHistory history, List<Integer> satisfyHit, int id) {
		super();
		this.fbHistory = history;
		this.satisfyHits = satisfyHit;
		this.id = id;
	}
	
	public IAnswerResult(FeedbackHistory history, List<Integer> satisfyHit, List<Integer> reasonHits, int id) {
		super();
		this.fbHistory = history;
		this.satisfyHits = satisfyHit;
		this.reasonHits = reasonHits;
		this.id = id;
	}
	
	public FeedbackHistory getFbHistory() {
		return fbHistory;
	}

	public List<Integer> getSatisfyHits() {
		return satisfyHits;
	}

	//apply the aggregated feedback to a copy of the given graph
	public abstract GeneralGraph aggregate(GeneralGraph graph);

	public int getId() {
		return id;
	}

	public List<Integer> getReasonHits() {
		return reasonHits;
	}
	
}
