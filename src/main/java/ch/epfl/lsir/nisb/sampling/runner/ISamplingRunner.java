/*
 * Abstract base for sampling runners: it holds the data model given at construction, and
 * subclasses read that model inside run.
 */
package ch.epfl.lsir.nisb.sampling.runner;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.sampling.SamplingParameters;

public abstract class ISamplingRunner {
	protected DataModel dataModel;
	
	public ISamplingRunner(DataModel dataModel) {
		this.dataModel = dataModel;
	}
	
	public abstract void run(SamplingParameters params);
}
