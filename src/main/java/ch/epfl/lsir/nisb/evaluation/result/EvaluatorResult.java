/*
 * Immutable triple of a name or column titles, the raw value and a human-readable text.
 */
package ch.epfl.lsir.nisb.evaluation.result;

public class EvaluatorResult {

	public final String humanReadableValue;
	
	public final Object value;
	
	public final String evaluatorName;
	
	/**
	 * Argument order is name, value, then text.
	 */
	public EvaluatorResult(String eval_name, Object eval_value, String human_readable_output) {
		this.value = eval_value;
		this.evaluatorName = eval_name;
		this.humanReadableValue = human_readable_output;
	}
	
}
