/*
 * Base for the output formats: subclasses render nested result lists as text and name a file
 * extension, and the one-argument format call always asks for a header.
 */
package ch.epfl.lsir.nisb.evaluation.formatter;

import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;

import java.util.Collection;

public abstract class Formatter {
	private static final boolean defaultWithHeader = true;

	public String format(Collection<? extends Collection<? extends EvaluatorResult>> results) {
		return format(results, defaultWithHeader);
	}

	public abstract String format(Collection<? extends Collection<? extends EvaluatorResult>> results, boolean withHeader);

	/**
	 * @return the extension to be used for saving results into file
	 */
	public abstract String getAppropriateExtension();
}
