package user;

/**
 * Answers yes or no at random, each with probability 0.5, whatever the question.
 */
public class RandomSpammer extends Spammer {

	@Override
	public boolean answer(Worker worker, boolean truth) {
		// Ignores the worker's coins and the truth, so it is right half the time.
		return Math.random() < 0.5;
	}
}
