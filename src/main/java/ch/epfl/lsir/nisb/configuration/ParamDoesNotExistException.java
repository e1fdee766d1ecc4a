package ch.epfl.lsir.nisb.configuration;

/**
 * Thrown when a parameter asked for is not in the Parameters.
 */
public class ParamDoesNotExistException extends Exception {

	/**
	 * Exception is Serializable; the fixed id keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1L;

	public ParamDoesNotExistException(String message) {
		super(message);
	}
}
