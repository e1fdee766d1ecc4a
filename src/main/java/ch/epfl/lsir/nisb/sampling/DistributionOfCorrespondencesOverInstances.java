/*
 * Loads one dataset, draws 5000 walk-sat samples and, for each involved correspondence, prints its
 * sample probability, whether the golden graph accepts it and how many violations include it.
 * Violation counts come from the sampler's cycles, which exist only after samplings has run.
 * Correspondences with at least one violation are split into correct and incorrect lists of
 * (violation count, probability) pairs. The run ends by printing the violation count, the entropy
 * of the probabilities divided by the number of involved correspondences, and both lists.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.data.generic.PairTwoType;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Distribution of correspondences over instances
 */
public class DistributionOfCorrespondencesOverInstances {

	/**
	 * Only the first dataset case runs; the others must be called explicitly.
	 */
	public static void main(String... args) {
		testcase1();
	}
	
	public static void testcase1() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
		DistributionOfCorrespondencesOverInstances distribution = new DistributionOfCorrespondencesOverInstances();
		distribution.run(dataModel);		
	}
	
	public static void testcase2() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
		DistributionOfCorrespondencesOverInstances distribution = new DistributionOfCorrespondencesOverInstances();
		distribution.run(dataModel);		
	}
	
	public static void testcase3() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.THALIA);
		DistributionOfCorrespondencesOverInstances distribution = new DistributionOfCorrespondencesOverInstances();
		distribution.run(dataModel);		
	}
	
	public static void testcase4() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM);
		DistributionOfCorrespondencesOverInstances distribution = new DistributionOfCorrespondencesOverInstances();
		distribution.run(dataModel);		
	}
	
	public void run(DataModel dataModel) {
		GeneralGraph genGraph = dataModel.getGenGraph();
		GeneralGraph goldenGraph = dataModel.getGoldenGraph();
		
		// The parameters singleton is fetched but not read in this method.
		@SuppressWarnings("unused")
		SamplingParameters samplingParameters = SamplingParameters.getInstance();
		
		InstanceSampler sampler = new MaximalWalkSatSampler.Builder(dataModel)
			.forceNew(true)
			.build();
		sampler.setSampleNum(5000);
		
		// samplings must run before getVios and getInvolvedCorrs, since the sampler fills both
		// while printing the clauses.
		Collection<ConsistentInstance> samples = sampler.samplings();
		System.out.println("Actual samples: " + samples.size());
		
		// Number of violations per correspondence
		Map<MappingTarget, Integer> viosPerCorr = UtilManager.infoUtil().statViosPerMapping(sampler.getVios(), genGraph);
		viosPerCorr = UtilManager.infoUtil().statUndirected(viosPerCorr);
		
		// For each correspondence
		List<PairTwoType<Integer, Double>> corrects = new ArrayList<PairTwoType<Integer, Double>>();
		List<PairTwoType<Integer, Double>> incorrects = new ArrayList<PairTwoType<Integer, Double>>();
		List<Double> probs = new ArrayList<Double>();
		for (MappingTarget corr : sampler.getInvolvedCorrs()) {
			boolean isCorrect = GraphUtil.isCorrectWithGroupBothWay(goldenGraph, corr.getMappingTargetFullID());
			double prob = UtilManager.infoUtil().calProb(corr, samples);
			// A correspondence absent from the map is in no violation, so it counts as 0.
			int countVio = (viosPerCorr.containsKey(corr)) ? viosPerCorr.get(corr) : 0;

			// One tab-separated row per correspondence: full id, probability, correctness,
			// violation count.
			System.out.println(corr.getMappingTargetFullID() + "\t" + prob + "\t" + isCorrect + "\t" + countVio);
			probs.add(prob);

			// Collecting correct & incorrect correspondence information
			if (countVio > 0)
				if (isCorrect)
					corrects.add(new PairTwoType<Integer, Double>(countVio, prob));
				else 
					incorrects.add(new PairTwoType<Integer, Double>(countVio, prob));
		}
		
		// Print vios
		System.out.println(String.format("Vios: %d", sampler.getVios().size()));
		
		// Information on entropy
		System.out.println(String.format("Entropy: %f", UtilManager.infoUtil().calEntropy(probs) / sampler.getInvolvedCorrs().size()));
		
		// Information on the correct correspondences
		System.out.println("Corrects:");
		CollectionUtil.printlnConsole(corrects);
		
		// Information on the incorrect correspondences
		System.out.println("Incorrects:");
		CollectionUtil.printlnConsole(incorrects);
	}
}
