/*
 * Turns a list of per-item result lists into CSV text, one line per item, with an optional header
 * line built from the first item's evaluator names. Each result's value goes through formatValue:
 * numbers stay bare, arrays spread over several columns and anything else is quoted. A null result
 * becomes a placeholder column so later columns stay aligned.
 */
package ch.epfl.lsir.nisb.evaluation.formatter;

import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;

import java.util.Arrays;
import java.util.Collection;

public class CSVFormatter extends Formatter {
	@Override
	public String format(Collection<? extends Collection<? extends EvaluatorResult>> results, boolean withHeader) {
		// A mismatch in row lengths only prints a warning; the text is still built and returned.
		if (!validate(results)) {
			System.err.println(
					"Unable to print results to CSV file (received different number of evaluater results per item)");
		}
		StringBuilder builder = new StringBuilder();
		for (Collection<? extends EvaluatorResult> one_item_result : results) {
			// The builder is empty only before the first row, so the header comes from the first
			// item alone.
			if (builder.length() == 0 && withHeader) {
				for (EvaluatorResult result : one_item_result) {
					if (result == null) {
						builder.append("--,"); // insert dummy title
						continue;
					}
					builder.append(result.evaluatorName);
					builder.append(',');
				}
				// Drops the trailing comma left by the loop before ending the line.
				builder.deleteCharAt(builder.length() - 1);
				builder.append('\n');
			}
			for (EvaluatorResult result : one_item_result) {
				if (result == null) {
					builder.append(formatValue("-"));
					builder.append(',');
					continue;
				}
				builder.append(formatValue(result.value));
				builder.append(',');
			}
			builder.deleteCharAt(builder.length() - 1);
			builder.append('\n');
		}
		return builder.toString();
	}

	private String formatValue(Object value) {
		if (value instanceof Number) {
			return value.toString();
		}
		// String arrays also take this path, so {"3", "5"} becomes 3, 5 without quotes and fills
		// two columns.
		if (value instanceof Object[]) {
			String str = Arrays.toString((Object[]) value); // strip the surrounding brackets below
			return str.substring(1, str.length() - 1);
		}
		return '"' + value.toString() + '"';
	}

	private boolean validate(Collection<? extends Collection<? extends EvaluatorResult>> results) {
		int num = -1;
		if (results == null) {
			return false;
		}
		for (Collection<? extends EvaluatorResult> collection : results) {
			if (num < 0) {
				num = collection.size();
			} else if (num != collection.size()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getAppropriateExtension() {
		return "csv";
	}
}
