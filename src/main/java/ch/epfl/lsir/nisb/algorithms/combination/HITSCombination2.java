package ch.epfl.lsir.nisb.algorithms.combination;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Runs HITS once over all correspondences of the edge instead of once per source, and keeps every target
 * with no threshold.
 */
public class HITSCombination2 extends HITSCombination {

	/**
	 * Combine the mappings of a edge and return the combined mappings of the edge.
	 * 
	 * @param mappings	The list of candidate mappings obtained from individual matchers, i.e. suppose the edge is t1->t2, then
	 * 					<code>mappings</code> is the list of candidate mappings of matchers for t1->t2. 
	 * 					Note: the label of the edge is the same as the label of the mappings, all mappings must be of the same edge.
	 * @return			The most probable/feasible mappings for particular edge, i.e. if the edge is t1->t2 and the attributes of t1 and t2
	 * 					are only a subset of the attributes of target edge, then the most probable target attribute subset is returned.
	 */
	@Override
	public Map<String,MappingTarget> combineMappings(String edgeLabel, List<Map<String,MappingTarget>> mappings){
		if(mappings == null){
			return null;
		}
		if(mappings.isEmpty()){
			return new HashMap<String, MappingTarget>();
		}
		if(mappings.size() == 1){
			return new HashMap<String, MappingTarget>(mappings.get(0));
		}
		Map<String,MappingTarget> combinedMap = new  HashMap<String, MappingTarget>();
		
		Map<String,Set<String>> sourceToTargets = new HashMap<String, Set<String>>();
		Map<String,List<Double>> targetAndProposals = new HashMap<String, List<Double>>();
		//Build target attribute set, group all target attributes from all method	
		for(Map<String,MappingTarget> mapping:mappings){	
			for(Entry<String,MappingTarget> entry:mapping.entrySet()){
				MappingTarget targets = entry.getValue();
				assert(targets != null);
				assert(!targets.getCandidateTargets().isEmpty());
				if(sourceToTargets.containsKey(entry.getKey())){
					sourceToTargets.get(entry.getKey()).addAll(entry.getValue().getCandidateTargets().keySet());
				}else{
					sourceToTargets.put(entry.getKey(), new HashSet<String>(entry.getValue().getCandidateTargets().keySet()));
				}
				for(Entry<String,MappingInfo> target:targets.getCandidateTargets().entrySet()){	
					assert(entry.getValue().getWeight() >= 0 && entry.getValue().getWeight() <= 1);
					String corr = MappingTarget.generateCorr(entry.getKey(), target.getKey());
					if(!targetAndProposals.containsKey(corr)){
						// One slot per matcher, zero by default, so matchers that never propose
						// this correspondence contribute 0.
						List<Double> initials = new ArrayList<Double>(mappings.size());
						for(int i = 0;i < mappings.size();i++){
							initials.add(0.0);
						}
						targetAndProposals.put(corr, initials);
					}
				}
			}			
		}
		//Fill in values, as the matchers do not guarantee to have this values, we might have incomplete values.
		for(int i = 0;i < mappings.size();i++){
			Map<String,MappingTarget> mapping = mappings.get(i);
			for(MappingTarget targets:mapping.values()){
				assert(targets != null);
				assert(!targets.getCandidateTargets().isEmpty());
				for(Entry<String,MappingInfo> entry: targets.getCandidateTargets().entrySet()){
					String corr = MappingTarget.generateCorr(targets.getSourceAtt(), entry.getKey());
					assert(targetAndProposals.containsKey(corr));
					assert(entry.getValue().getWeight() >= 0 && entry.getValue().getWeight() <= 1);
					// Slot i belongs to matcher i, one list per source and target pair.
					targetAndProposals.get(corr).set(i, entry.getValue().getWeight());
				}			
			}		
		}
		//Build simValues for HITS algorithm
		
		double[][] simValues = new double[mappings.size()][targetAndProposals.keySet().size()];
		int j = 0;
		// One column per correspondence, in key set order; j must advance in step with it.
		for(String target:targetAndProposals.keySet()){
			for(int i =0;i < targetAndProposals.get(target).size();i++){
				simValues[i][j] = targetAndProposals.get(target).get(i);
			}
			j++;
		}
		
		//HITS algorithm. Update authors and hubs.		
		HITSAlgorithm hits = new HITSAlgorithm(this.hubSum, this.authorSum, this.hubNormalize, this.authorNormalize);
		hits.perform(simValues);
		//Calculate all target weights and construct the output
		
		for(String source:sourceToTargets.keySet()){
			for(String target:sourceToTargets.get(source)){
				//Build a list of target elements for weight calculation	
				Double[] confidenceValues = targetAndProposals.get(MappingTarget.generateCorr(source, target)).toArray(new Double[0]);
				double[] values = new double[confidenceValues.length];		
				for(int i =0;i < values.length;i++){
					values[i] = confidenceValues[i];
				}
				double weight = this.weightCalculator.calculate(hits.getHubs(), values);
				if(weight < 0 ||  weight > 1){
					System.err.println(weight);
				}
				assert(weight >= 0 && weight <= 1);
				if(combinedMap.containsKey(source)){
					combinedMap.get(source).addTarget(target,weight);
				}else{
					combinedMap.put(source, new MappingTarget(edgeLabel,source,target,weight));
				}			
				System.out.println(source + " <-> " + target + ": " + weight);
			}		
		}			
		return combinedMap;
	}

}
