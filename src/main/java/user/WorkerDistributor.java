package user;

import java.util.List;

/**
 * Draws the reliability of workers uniformly from [0.5, 1]. Mode 0 (one-coin model) gives each
 * worker one value for both coins; mode 1 and mode 2 (two-coin model) draw only the sensitivity
 * or only the specificity, so both passes are needed to set the two coins.
 */
public class WorkerDistributor {

	private double lowBound = 0.5;
	private double upBound = 1.0;

	public void distribute(List<Worker> workers, int mode) {
		for (Worker worker : workers) {
			// Uniform in [0.5, 1), e.g. a draw of 0.4 gives 0.5 + 0.4 × 0.5 = 0.7.
			double reliability = lowBound + Math.random() * (upBound - lowBound);
			switch (mode) {
			case 1:
				worker.setSensitivity(reliability);
				break;
			case 2:
				worker.setSpecificity(reliability);
				break;
			// Any mode other than 1 or 2 acts as mode 0.
			default:
				worker.setSensitivity(reliability);
				worker.setSpecificity(reliability);
				break;
			}
		}
	}
}
