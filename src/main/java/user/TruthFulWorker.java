package user;

/**
 * Answers every question in good faith: right with the worker's sensitivity when the true answer
 * is yes, and with its specificity when it is no; otherwise the answer is flipped.
 */
public class TruthFulWorker implements Worker.Character {

	@Override
	public boolean answer(Worker worker, boolean truth) {
		// E.g. sensitivity 0.8 and a true yes: yes with chance 0.8, no with 0.2.
		double correct = truth ? worker.getSensitivity() : worker.getSpecificity();
		return Math.random() < correct ? truth : !truth;
	}
}
