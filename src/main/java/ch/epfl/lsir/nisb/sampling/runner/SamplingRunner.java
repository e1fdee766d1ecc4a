/*
 * Draws samples one at a time from a WalkSat sampler built on the data model and keeps the
 * non-empty ones. For each kept draw it records the sampling time and clause size, then hands the
 * samples and these figures to the statistics writer.
 */
package ch.epfl.lsir.nisb.sampling.runner;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.sampling.ConsistentInstance;
import ch.epfl.lsir.nisb.sampling.SamplingParameters;
import ch.epfl.lsir.nisb.sampling.SamplingResult;
import ch.epfl.lsir.nisb.sampling.SamplingStatistics;
import ch.epfl.lsir.nisb.sampling.WalkSatSampler;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.Collection;
import java.util.HashSet;

public class SamplingRunner extends ISamplingRunner{
	
	public SamplingRunner(DataModel dataModel) {
		super(dataModel);
	}
	
	@Override
	public void run(SamplingParameters params) {
		SamplingResult result = new SamplingResult();
		
		WalkSatSampler sampler = new WalkSatSampler.Builder(dataModel).maximumClauses(params.ubVios()).maximumVars(params.nVars()).forceNew(true).build();
		// A HashSet drops equal instances, so the stored count can fall below nSamples even though
		// time and clause size were added for each non-empty draw.
		Collection<ConsistentInstance> samples = new HashSet<ConsistentInstance>();
		for(int i = 0; i < params.nSamples(); i++){
			ConsistentInstance sample = sampler.sampling();
			
			// An empty sample is skipped entirely, so it adds neither time nor clause size.
			if(!sample.isEmpty()){
				samples.add(sample);
				result.addTime(sampler.getSamplingTime());
				result.addClauseSize(sampler.getClauseSize());
			}
		}
		
		result.setSamples(samples);
		SamplingStatistics statistics = new SamplingStatistics(dataModel);
		// Output always goes to samplingInstance.csv inside the data model's evaluation folder.
		statistics.printStatistics(StringUtil.combinePaths(dataModel.evalFolder(),"samplingInstance.csv"), params, result);	
	}
}
