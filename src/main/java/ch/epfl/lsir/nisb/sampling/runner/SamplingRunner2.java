/*
 * Asks a maximal WalkSat sampler for the whole batch in a single call instead of one draw per loop
 * step. It records one time and one clause size for that batch, then writes statistics to the same
 * CSV file in the evaluation folder.
 */
package ch.epfl.lsir.nisb.sampling.runner;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.sampling.ConsistentInstance;
import ch.epfl.lsir.nisb.sampling.MaximalWalkSatSampler;
import ch.epfl.lsir.nisb.sampling.SamplingParameters;
import ch.epfl.lsir.nisb.sampling.SamplingResult;
import ch.epfl.lsir.nisb.sampling.SamplingStatistics;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.Collection;

public class SamplingRunner2 extends ISamplingRunner {
	
	public SamplingRunner2(DataModel dataModel) {
		super(dataModel);
	}
	
	@Override
	public void run(SamplingParameters params) {		
		// sampleNum hands the requested count to the sampler itself, and whatever samplings
		// returns is reported with no empty-sample filtering here.
		MaximalWalkSatSampler sampler = new MaximalWalkSatSampler.Builder(dataModel).maximumClauses(params.ubVios()).maximumVars(params.nVars()).forceNew(true).sampleNum(params.nSamples()).build();
		
		Collection<ConsistentInstance> samples = sampler.samplings();
		
		SamplingResult result = new SamplingResult();
		// These single figures cover the whole batch, not each sample separately.
		result.addTime(sampler.getSamplingTime());
		result.addClauseSize(sampler.getClauseSize());
		result.setSamples(samples);
		SamplingStatistics statistics = new SamplingStatistics(dataModel);
		statistics.printStatistics(StringUtil.combinePaths(dataModel.evalFolder(), "samplingInstance.csv"), params, result);	
	}
}
