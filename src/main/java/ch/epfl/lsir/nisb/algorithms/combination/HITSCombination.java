package ch.epfl.lsir.nisb.algorithms.combination;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Combines the candidate mappings of several matchers per source attribute, weighting each matcher
 * by its HITS hub score.
 */
public class HITSCombination {
	
	protected IHITSum weightCalculator;
	protected IHITSum hubSum;
	protected IHITSum authorSum;
	protected IHITNormalize hubNormalize;
	protected IHITNormalize authorNormalize;
	/**
	 * Targets whose combined weight is below this are dropped from the result.
	 */
	protected double threshold = 0.5;
	
	public HITSCombination(){
		this.hubSum = new HITSumDefault();
		this.authorSum = new HITSumWeightOnly();
		this.hubNormalize = new HITNormalizeVector();
		this.authorNormalize = new HITNormalizeVector();
		this.weightCalculator = new HITSumWeighted();
	}
	
	public HITSCombination(IHITSum hubSum,IHITSum authorSum, IHITNormalize hubNormalize, IHITNormalize authorNormalize, IHITSum weightCal){
		this.hubSum = hubSum;
		this.authorSum = authorSum;
		this.hubNormalize = hubNormalize;
		this.authorNormalize = authorNormalize;
		this.weightCalculator = weightCal;
	}
	
	/**
	 * Combine the mappings of a edge and return the combined mappings of the edge.
	 * 
	 * @param mappings	The list of candidate mappings obtained from individual matchers, i.e. suppose the edge is t1->t2, then
	 * 					<code>mappings</code> is the list of candidate mappings of matchers for t1->t2. 
	 * 					Note: the label of the edge is the same as the label of the mappings, all mappings must be of the same edge.
	 * @return			The most probable/feasible mappings for particular edge, i.e. if the edge is t1->t2 and the attributes of t1 and t2
	 * 					are only a subset of the attributes of target edge, then the most probable target attribute subset is returned.
	 */
	public Map<String,MappingTarget> combineMappings(String edgeLabel, List<Map<String,MappingTarget>> mappings){
		// Null input yields null, not an empty map.
		if(mappings == null){
			return null;
		}
		if(mappings.isEmpty()){
			return new HashMap<String, MappingTarget>();
		}
		if(mappings.size() == 1){
			// A single matcher is returned as a shallow copy with no reweighting or thresholding.
			return new HashMap<String, MappingTarget>(mappings.get(0));
		}
		List<String> sources = buildSourceList(mappings);
		Map<String,MappingTarget> combinedMap = new  HashMap<String, MappingTarget>();
		for(String source:sources){
			List<String> targets = buildTargetList(source,mappings);
			// One proposal map per matcher, in matcher order, so row i of the matrix and hub i
			// always refer to mappings.get(i).
			List<Map<String,MappingInfo>> proposals = buildProposals(source,mappings);
			double[][] simValues = buildSimMatrix(targets, proposals);
			//HITS algorithm. Update authors and hubs.
			HITSAlgorithm hits = new HITSAlgorithm(hubSum, authorSum, hubNormalize, authorNormalize);
			hits.perform(simValues);
			
			//Build a list of target elements for weight calculation	
			ArrayList<String> weights = new  ArrayList<String>();
			for(String target:targets){			
				double[] values = new double[proposals.size()];
				for(int i = 0;i < values.length;i++){
					Map<String,MappingInfo> targetMaps = proposals.get(i);
					MappingInfo info = targetMaps.get(target);				
					if(info != null){
						values[i] = info.getWeight();
					}			
				}
				
				// Weighted by hubs, e.g. hubs {0.8, 0.6} and values {1.0, 0.5} give (0.8+0.3)/1.4,
				// about 0.79.
				double weight = weightCalculator.calculate(hits.getHubs(),values);
				weights.add(String.valueOf(weight));
				if(weight >= threshold){				
					if(combinedMap.containsKey(source)){
						combinedMap.get(source).addTarget(target,weight);
					}else{
						// The first target passing the threshold creates the entry; later ones are
						// appended.
						combinedMap.put(source, new MappingTarget(edgeLabel,source,target,weight));
					}
				}
			}
		}	
		return combinedMap;
	}

	/**
	 * Build a list of sources that is involved in the mapping's edge, i.e. suppose the edge
	 * is t1->t2, then the list of sources is t1, which contains all candidate source attributes from n approaches.
	 * The union operation will be applied at all attributes..
	 * @param mappings
	 * @return a list of candidate source attributes.
	 */
	private List<String> buildSourceList(
			List<Map<String, MappingTarget>> mappings) {
		// Union of all source keys; the HashSet removes duplicates and the iteration order is
		// unspecified.
		Set<String> sourceSet = new HashSet<String>();
		for(Map<String,MappingTarget> mapping:mappings){
			for(String source:mapping.keySet()){
				sourceSet.add(source);
			}
		}
		return new ArrayList<String>(sourceSet);
	}
	
	/**
	 * Build a list of target attributes for particular source in the edge. There might be
	 * <code>0</code> attributes in target list, suppose that the <code>source==t1</code>
	 * and the edge is <code>t1->t2</code>. The <code>targetList</code> contains the union of the t2 attributes
	 * proposed by those approaches that give a mapping for this source.  
	 * @param source
	 * @param mappings
	 */
	private List<String> buildTargetList(String source,
			List<Map<String, MappingTarget>> mappings) {
		Set<String> targetSet = new HashSet<String>();
		for(Map<String,MappingTarget> mapping:mappings){
			MappingTarget targets = mapping.get(source);
			if(targets != null){
				for(String target:targets.getCandidateTargets().keySet()){
					targetSet.add(target);
				}
			}
		}
		return new ArrayList<String>(targetSet);
	}
	
	private List<Map<String,MappingInfo>> buildProposals(String source,List<Map<String, MappingTarget>> mappings){
		List<Map<String,MappingInfo>> matchers = new ArrayList<Map<String,MappingInfo>>();
		for(Map<String, MappingTarget> mapping:mappings){
			MappingTarget targets = mapping.get(source);
			if(targets != null){
				matchers.add(targets.getCandidateTargets());
			}else{
				// A matcher without this source still gets an empty map so the row count stays
				// equal to the matcher count.
				matchers.add(new HashMap<String, MappingInfo>());
			}
		}
		return matchers;
	}
	
	private double[][] buildSimMatrix(List<String> targetList, List<Map<String,MappingInfo>> proposals){
		double[][] simValues = new double[proposals.size()][targetList.size()];
		for(int i = 0;i < simValues.length;i++){
			for(int j = 0;j < simValues[i].length;j++){
				String target = targetList.get(j);
				MappingInfo value = proposals.get(i).get(target);
				if(value == null){
					// Missing proposals count as zero similarity, which the hub update treats as
					// no vote.
					simValues[i][j] = 0.0;
				}else{
					simValues[i][j] = value.getWeight();
				}
			}
		}
		return simValues;
	}
}
