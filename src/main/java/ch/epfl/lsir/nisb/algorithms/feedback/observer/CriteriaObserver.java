package ch.epfl.lsir.nisb.algorithms.feedback.observer;

import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.feedback.AutoFeedback;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Appends one CSV row to the output file each time an {@link AutoFeedback} reports a new network
 * state (the notification carrying the size of the feedback board): number of feedbacks, precision,
 * violated and satisfied circles, violated and satisfied parallel paths, and the board size.
 */
public class CriteriaObserver implements Observer {

	private static final String[] TITLES = new String[] { "#Feedback", "Precision", "#NegCircles",
			"#PosCircles", "#NegParaPaths", "#PosParaPaths", "#FeedbackBoard" };

	private final String outputFile;

	public static class Builder {
		private final String outputFile;

		public Builder(String outputFile) {
			this.outputFile = outputFile;
		}

		public CriteriaObserver build() {
			return new CriteriaObserver(this);
		}
	}

	public CriteriaObserver(Builder builder) {
		this.outputFile = builder.outputFile;
	}

	@Override
	public void update(Observable o, Object arg) {
		// Only notifications carrying an Integer (the board size) write a row; other notifications
		// from the same observable are ignored.
		if (o instanceof AutoFeedback && arg instanceof Integer) {
			AutoFeedback autoFeedback = (AutoFeedback) o;
			List<NetworkStateStatistic> states = autoFeedback.getNetworkStates();
			List<Double> precisions = autoFeedback.getPrecisions();
			// Uses the latest state and precision; both lists must be non-empty by then, or
			// get(-1) throws.
			NetworkStateStatistic state = states.get(states.size() - 1);
			// The values must stay in the order of TITLES.
			UtilManager.statisticsUtil().saveGeneral(outputFile, TITLES, autoFeedback.getFeedbacks().size(),
					precisions.get(precisions.size() - 1), state.getNegCircles(), state.getPosCircles(),
					state.getNegParaPaths(), state.getPosParaPaths(), (Integer) arg);
		}
	}
}
