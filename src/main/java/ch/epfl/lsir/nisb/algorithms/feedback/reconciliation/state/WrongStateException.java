package ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.state;

/**
 * Thrown when an operation is called in a state of the feedback process that does not allow it.
 */
public class WrongStateException extends Exception {

	/**
	 * Fixed so that serialized instances stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	public WrongStateException() {
		super("Operation not allowed in the current feedback state");
	}

	public WrongStateException(String message) {
		super(message);
	}
}
