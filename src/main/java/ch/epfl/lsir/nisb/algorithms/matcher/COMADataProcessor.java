/*
 * Reads mappings from a file like its base class, but a configured confidenceThreshold parameter
 * replaces the inherited threshold.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapByFileProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;

public class COMADataProcessor extends MapByFileProcessor{

	public COMADataProcessor(String name, Parameters param) {
		super(name, param);
	}

	/**
	 * The default of 0 is never returned, because the parameter's presence is checked first.
	 */
	@Override
	public double getThreshold(){
		if(param.hasParameter("confidenceThreshold")){
			return param.getDouble("confidenceThreshold", 0);
		}else{
			return super.getThreshold();
		}
	}
}
