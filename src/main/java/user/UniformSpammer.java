package user;

/**
 * Gives the same answer to every question; which one (yes or no) is drawn once, when the spammer
 * is created.
 */
public class UniformSpammer extends Spammer {

	/**
	 * Drawn per instance, so each spammer has its own fixed answer.
	 */
	private final boolean fixedAnswer = Math.random() < 0.5;

	@Override
	public boolean answer(Worker worker, boolean truth) {
		return fixedAnswer;
	}
}
