/*
 * Measures how the sampling run behaves as the variable bound on the network grows. For one
 * dataset it runs SamplingRunner2 repeatedly, doubling the variable bound in the shared parameters
 * singleton between runs.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.sampling.runner.ISamplingRunner;
import ch.epfl.lsir.nisb.sampling.runner.SamplingRunner2;

/**
 * Effects of network size on running time
 * 
 */
public class EffectsOfNetworkSizeOnRunningTime {

	/**
	 * Only the third dataset case runs here.
	 */
	public static void main(String... args) {
		testcase3();
	}

	public static void testcase1() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
		EffectsOfNetworkSizeOnRunningTime effects = new EffectsOfNetworkSizeOnRunningTime();
		effects.run(dataModel);		
	}
	
	public static void testcase2() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.THALIA);
		EffectsOfNetworkSizeOnRunningTime effects = new EffectsOfNetworkSizeOnRunningTime();
		effects.run(dataModel);		
	}
	
	public static void testcase3() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM);
		EffectsOfNetworkSizeOnRunningTime effects = new EffectsOfNetworkSizeOnRunningTime();
		effects.run(dataModel);		
	}
	
	public static void testcase4() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
		EffectsOfNetworkSizeOnRunningTime effects = new EffectsOfNetworkSizeOnRunningTime();
		effects.run(dataModel);		
	}
	
	public void run(DataModel dataModel) {
		SamplingParameters samplingParameters = SamplingParameters.getInstance();
		
		// The bound doubles from 128 while it is below 16385: 128, 256, …, 8192, 16384, which
		// makes eight runs; the next value, 32768, ends the loop.
		int samplingClauseSize = 128;
		while (samplingClauseSize < 16385) {
			// The same singleton is changed in place, so each new runner sees the current bound,
			// and the last value, 16384, stays set after the method returns.
			samplingParameters.setNVars(samplingClauseSize);
			
			// A fresh runner per iteration keeps each run separate.
			ISamplingRunner runner2 = new SamplingRunner2(dataModel);
			runner2.run(samplingParameters);
			
			samplingClauseSize *= 2;
		}
	}
}
