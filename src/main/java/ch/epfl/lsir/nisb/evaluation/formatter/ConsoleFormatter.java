/*
 * Writes each result's human-readable text on its own line, item after item, and returns an empty
 * string for null input.
 */
package ch.epfl.lsir.nisb.evaluation.formatter;

import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;

import java.util.Collection;

public class ConsoleFormatter extends Formatter {
	@Override
	public String format(Collection<? extends Collection<? extends EvaluatorResult>> results, boolean withHeader) {
		if (results == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (Collection<? extends EvaluatorResult> one_item_result : results) {
			for (EvaluatorResult result : one_item_result) {
				// A null result writes "--" with no newline, so the next result's text continues
				// on that same line.
				if (result == null) {
					builder.append("--");
					continue;
				}
				builder.append(result.humanReadableValue);
				builder.append('\n');
			}
		}
		return builder.toString();
	}

	@Override
	public String getAppropriateExtension() {
		return "txt";
	}
}
