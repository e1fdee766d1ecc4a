package ch.epfl.lsir.nisb.algorithms.feedback.observer;

import ch.epfl.lsir.nisb.algorithms.feedback.AutoFeedback;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackASPProcessor;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.WeakHashMap;

/**
 * Records how the uncertainty decreases while feedback is given. For every feedback run (one
 * cluster of a {@link FeedbackASPProcessor}, or one {@link AutoFeedback}) it keeps one list of
 * entropies and one list of feedback counts, with one entry per notification:
 * <ul>
 * <li>FeedbackASPProcessor: the entropy of its current ASP models and its number of feedbacks.
 * The first notification of a processor opens a new list, <code>notifyObservers(true)</code>
 * (end of the feedback on the cluster) closes it.</li>
 * <li>AutoFeedback: after each answer (no argument), the sum of the entropies of the candidate
 * lists of the network and the number of feedbacks so far.</li>
 * </ul>
 * A JVM-wide singleton: the lists grow across runs until {@link #reset()}.
 */
public class EntropyObserver implements Observer {

	private static final EntropyObserver INSTANCE = new EntropyObserver();

	private final List<List<Double>> entropies = new ArrayList<List<Double>>();
	private final List<List<Integer>> numFeedbacks = new ArrayList<List<Integer>>();
	/**
	 * The index of the open lists of each observable currently reporting (observables do not
	 * override equals, so this is by identity; weak, so finished runs can be collected).
	 */
	private final Map<Observable, Integer> openRuns = new WeakHashMap<Observable, Integer>();

	private EntropyObserver() {
	}

	public static EntropyObserver getInstance() {
		return INSTANCE;
	}

	@Override
	public synchronized void update(Observable o, Object arg) {
		if (o instanceof FeedbackASPProcessor) {
			// true closes the processor's run without recording anything; its next notification
			// starts a new list.
			if (Boolean.TRUE.equals(arg)) {
				openRuns.remove(o);
				return;
			}
			FeedbackASPProcessor fp = (FeedbackASPProcessor) o;
			record(o, UtilManager.infoUtil().calEntropyFromModels(fp.getAspModels()), fp.getNumOfFeedback());
		} else if (o instanceof AutoFeedback && arg == null) {
			AutoFeedback autoFeedback = (AutoFeedback) o;
			double entropy = 0;
			for (MappingTarget mapping : GraphUtil.getAllMappingTargets(autoFeedback.getGraph())) {
				double e = UtilManager.infoUtil().calEntropy(mapping);
				// NaN entropies are skipped so that a single undefined one cannot turn the whole
				// sum into NaN.
				if (!Double.isNaN(e)) {
					entropy += e;
				}
			}
			record(o, entropy, autoFeedback.getFeedbacks().size());
		}
	}

	private void record(Observable o, double entropy, int numFeedback) {
		Integer index = openRuns.get(o);
		// First report of this observable. Both lists grow together, so the same index is valid in
		// each.
		if (index == null) {
			index = entropies.size();
			entropies.add(new ArrayList<Double>());
			numFeedbacks.add(new ArrayList<Integer>());
			openRuns.put(o, index);
		}
		entropies.get(index).add(entropy);
		numFeedbacks.get(index).add(numFeedback);
	}

	/**
	 * @return one list per feedback run, one entropy per notification.
	 */
	public List<List<Double>> getEntropies() {
		// The live list, not a copy: it grows as runs report and is emptied by reset.
		return entropies;
	}

	/**
	 * @return one list per feedback run, the number of feedbacks at each notification.
	 */
	public List<List<Integer>> getNumFeedbacks() {
		return numFeedbacks;
	}

	/**
	 * Forgets everything recorded so far.
	 */
	public synchronized void reset() {
		entropies.clear();
		numFeedbacks.clear();
		openRuns.clear();
	}
}
