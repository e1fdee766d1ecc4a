package user;

/**
 * Answers half of the questions like a truthful worker and the other half at random.
 */
public class SemiSpammer extends Spammer {

	private final TruthFulWorker honest = new TruthFulWorker();
	private final RandomSpammer random = new RandomSpammer();

	@Override
	public boolean answer(Worker worker, boolean truth) {
		// The coin is tossed per question, so about half of all answers are honest.
		if (Math.random() < 0.5)
			return honest.answer(worker, truth);
		return random.answer(worker, truth);
	}
}
