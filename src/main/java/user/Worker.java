package user;

/**
 * A crowd worker with an id, a character (truthful or one kind of spammer) and the two coins of
 * its reliability: the chance to say yes to a true item (sensitivity) and the chance to say no to
 * a false one (specificity). Both start at 1; a WorkerDistributor sets them.
 */
public class Worker {

	/**
	 * How a worker turns the true answer of a yes/no question into its own answer.
	 */
	public interface Character {
		boolean answer(Worker worker, boolean truth);
	}

	private int id;
	/**
	 * Not set by the constructor; answer needs setChar to have been called first.
	 */
	private Character character;
	/**
	 * With both coins at 1, a truthful worker whose coins were never set is always right.
	 */
	private double sensitivity = 1;
	private double specificity = 1;

	public Worker(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public Character getChar() {
		return character;
	}

	public void setChar(Character character) {
		this.character = character;
	}

	public double getSensitivity() {
		return sensitivity;
	}

	public void setSensitivity(double sensitivity) {
		this.sensitivity = sensitivity;
	}

	public double getSpecificity() {
		return specificity;
	}

	public void setSpecificity(double specificity) {
		this.specificity = specificity;
	}

	/**
	 * Answers a yes/no question whose true answer is truth, as the worker's character decides.
	 */
	public boolean answer(boolean truth) {
		// Truthful characters read this worker's coins; the spammers here ignore them.
		return character.answer(this, truth);
	}
}
