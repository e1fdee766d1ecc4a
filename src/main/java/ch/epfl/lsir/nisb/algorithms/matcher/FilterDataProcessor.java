/*
 * Adds nothing to the file-based base processor; it only passes its name and parameters through.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapByFileProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;

public class FilterDataProcessor extends MapByFileProcessor{

	public FilterDataProcessor(String name, Parameters param) {
		super(name, param);
	}

}
