/*
 * Provides a named processor that inherits all mapping behaviour from MapByFileProcessor
 * unchanged.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapByFileProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;

public class ReverseDataProcessor extends MapByFileProcessor {

	public ReverseDataProcessor(String name, Parameters param) {
		super(name, param);
	}
}
