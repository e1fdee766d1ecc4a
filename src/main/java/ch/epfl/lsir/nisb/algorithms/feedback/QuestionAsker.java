/*
 * Chooses which attribute correspondence in a mapping graph to put to the user next, and reports
 * the network's state. The constructor collects every mapping target and runs detection once, and
 * that result is kept as the original state, while updateNetworkState replaces only the current
 * one. getCandidateMatches scores each uncertain correspondence from the current state,
 * getNextMatch sorts those scores by a strategy and returns the first one not offered before, and
 * suggestedMatches grows with each returned match. Circle candidates and state counts are read
 * from the detection results, and the sort methods order candidates through ComparatorFactory
 * codes.
 */
package ch.epfl.lsir.nisb.algorithms.feedback;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateCircle;
import ch.epfl.lsir.nisb.algorithms.candidate.CandidateMatchInstance;
import ch.epfl.lsir.nisb.algorithms.candidate.ICandidate;
import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Interface used by a client to ask for the feedback to the peers.
 *
 */
public class QuestionAsker {
	
	//The retrieved mapping targets
	private Map<String, MappingTarget> mappingTargets;
	//Problematic triangles and paralle paths
	private AttCorresps attCorresps;
	
	/**
	 * Starts as the same object as attCorresps; updateNetworkState assigns a new result instead of
	 * changing that object, so this keeps the first detection for getRemainingAttCorresps.
	 */
	private AttCorresps originalAttCorresps;
	
	private GeneralGraph graph;
	
	/**
	 * Cleared by whichever of getCandidateMatches or getCandidateCircles runs first, so
	 * allMappingSize is set only if getCandidateMatches is the first one called.
	 */
	private boolean DEBUG = true;
	
	/**
	 * Matches already returned by getTopMatch; membership is tested with List.contains, which
	 * relies on the instances' equals.
	 */
	private List<CandidateMatchInstance> suggestedMatches;
	
	private int allMappingSize = 0;
	
	public QuestionAsker(GeneralGraph g){
		this.graph = g;
		//All correspondences
		this.mappingTargets = GraphUtil.getAllMappingTargetID(g);
		//Problematic triangles
		this.attCorresps = UtilManager.detector().detectMappings(graph);
		this.originalAttCorresps = attCorresps;
		this.suggestedMatches = new ArrayList<CandidateMatchInstance>();
	}

	/**
	 * Build candidate matches with their constraint statistics
	 * @return candidate matches keyed by mapping target ID
	 */
	public Map<String, CandidateMatchInstance> getCandidateMatches(){
		// Both maps give overlap statistics per mapping target ID from the current detection
		// result; an ID missing from a map scores 0 through calConstraintStatistic.
		HashMap<String, Double> problemStatistics = attCorresps.getProblemOverlapEdgesStatistics();
		HashMap<String, Double> correctStatistics = attCorresps.getCorrectOverlapEdgesStatistics();
		HashMap<String, CandidateMatchInstance> result = new HashMap<String, CandidateMatchInstance>();
		if(DEBUG){
			allMappingSize = mappingTargets.keySet().size();
			DEBUG = false;
		}
		
		for(Iterator<String> it = mappingTargets.keySet().iterator(); it.hasNext();){
			String nextMatchID = it.next();
			MappingTarget nextMatch = mappingTargets.get(nextMatchID);
			//Skip empty mappings and those with full confidence
			if(nextMatch.isEmpty() || (nextMatch.getWeight()==1.0)){
				continue;
			}
			CandidateMatchInstance candidateMatch = new CandidateMatchInstance();
			candidateMatch.setCandidateID(nextMatchID);
			String sourceAtt = nextMatch.getSourceAtt();
			String curTargetAtt = nextMatch.getName();
			
			// Attribute names pass through parseProvenance before being stored, while the edge
			// label is split into source and target schema IDs.
			candidateMatch.setSourceAtt(UtilManager.nisbUtil().parseProvenance(sourceAtt));
			candidateMatch.setCurrentTargetAtt(UtilManager.nisbUtil().parseProvenance(curTargetAtt));
			String edgeLabel = nextMatch.getEdgeLabel();
			String sourceSchema = Edge.getSourceStringID(edgeLabel);
			String targetSchema = Edge.getTargetStringID(edgeLabel);
			candidateMatch.setSourceSchema(sourceSchema);
			candidateMatch.setTargetSchema(targetSchema);
			candidateMatch.setConfident(nextMatch.getWeight());
			candidateMatch.setEntropy(calEntropy(nextMatch));
			candidateMatch.setCorrectConstraint(calConstraintStatistic(correctStatistics, nextMatchID));
			candidateMatch.setProblemConstraint(calConstraintStatistic(problemStatistics, nextMatchID));
			// calOverall runs only after every other score is set; sort code 5 orders candidates
			// by its getOverall value.
			candidateMatch.calOverall();
			result.put(nextMatchID, candidateMatch);
		}
		return result;
	}
	
	/**
	 * make a decision to choose the next match
	 * by returning null, stop the algorithm
	 * @return the next match not yet suggested, or null
	 */
	public CandidateMatchInstance getNextMatch(int strategy){
		// Candidates are rebuilt and re-sorted on each call, so a new state from
		// updateNetworkState changes the order; any strategy other than 0 or 1 leaves res null.
		CandidateMatchInstance res = null;
		
		Map<String, CandidateMatchInstance> sortedMatches = null;
		switch(strategy){
		case 0://Increasing correct constraints
			sortedMatches = sort(getCandidateMatches(), 2, true);
			res = getTopMatch(sortedMatches);
			break;
		case 1://Decreasing problem constraints
			sortedMatches = sort(getCandidateMatches(), 1, false);
			res = getTopMatch(sortedMatches);
			break;
		}
		return res;
	}
	
	private CandidateMatchInstance getTopMatch(Map<String, CandidateMatchInstance> sortedMatches){
		// Walks the map in sorted order and returns the first candidate not in suggestedMatches,
		// recording it; null means every candidate has already been offered.
		for(Iterator it = sortedMatches.values().iterator(); it.hasNext();){
			CandidateMatchInstance candidateMatch = (CandidateMatchInstance)it.next();
			if(this.suggestedMatches.contains(candidateMatch)){//Has been suggested, pass
			} else {
				suggestedMatches.add(candidateMatch);
				return candidateMatch;
			}
		}
		return null;
	}

	/**
	 * Find all the negative circles which may contain potential incorrect mapping targets
	 * @return candidate circles keyed by their ID
	 */
	public Map<String, ICandidate> getCandidateNegCircles(){
		AttCorrespCircles circles = this.attCorresps.getCircles();
		Collection<MicroMappingCircle> negCircles = circles.getNegCircles();
		return getCandidateCircles(negCircles);
	}
	
	public Map<String, ICandidate> getCandidatePosCircles(){
		AttCorrespCircles circles = this.attCorresps.getCircles();
		Collection<MicroMappingCircle> posCircles = circles.getPosCircles();
		return getCandidateCircles(posCircles);
	}
	
	private Map<String, ICandidate> getCandidateCircles(Collection<MicroMappingCircle> circles){
		if(DEBUG){
			System.out.println("All mappings size:"+mappingTargets.keySet().size());
			DEBUG = false;
		}
		Map<String, ICandidate> result = new HashMap<String, ICandidate>();
		// IDs are positions in the collection's iteration order as strings, restarting at 0 on
		// every call, so the negative and positive candidate maps reuse the same IDs.
		int id = 0;
		for (MicroMappingCircle mmCircle : circles) {
			CandidateCircle candidate = new CandidateCircle();
			candidate.setId(String.valueOf(id));
			candidate.setFullAttPath(GraphUtil.getFullAttribPath(mmCircle, graph));
			// Length is the number of attributes in the circle's sequence.
			candidate.setLenght((mmCircle.getAttSeq().size()));
			candidate.setScore(mmCircle.getScore());
			candidate.setMappings(mmCircle.getAttSeq());
			result.put(String.valueOf(id), candidate);
			id ++;
		}
		return result;
	}
	
	public Map<String, ICandidate> getCandidateIncompleteCirlces(){
		Map<String, ICandidate> result = new HashMap<String, ICandidate>();
		// These circles come from a fresh detection on the graph, not from attCorresps, and unlike
		// getCandidateCircles no mappings are set on each candidate.
		List<MicroMappingCircle> incompleteCircles = 
			UtilManager.detector().detectCirclesMissingLastCorresp(graph);
		
		int id = 0;
		for (MicroMappingCircle mmCircle : incompleteCircles) {
			CandidateCircle candidate = new CandidateCircle();
			candidate.setId(String.valueOf(id));
			candidate.setFullAttPath(GraphUtil.getFullAttribPath(mmCircle, graph));
			candidate.setLenght((mmCircle.getAttSeq().size()));
			candidate.setScore(mmCircle.getScore());
			result.put(String.valueOf(id), candidate);
			id ++;
		}
		return result;
	}
	
	public NetworkStateStatistic getCurNetworkState(Feedback f){
		int posCircles = this.attCorresps.getCircles().posSize();
		int negCircles = this.attCorresps.getCircles().negSize();
		int posParaPaths = this.attCorresps.getParaPaths().posSize();
		int negParaPaths = this.attCorresps.getParaPaths().negSize();
		// The literal string null is reported when no feedback is given.
		String mappingTargetID = "null";
		
		if(f != null){
			mappingTargetID = f.getMappingID();
		}
		return new NetworkStateStatistic(mappingTargetID, posCircles, negCircles,
				posParaPaths, negParaPaths);
	}
	
	public void updateNetworkState(){
		// Reruns detection on the graph as it now stands; candidate and state methods read the new
		// result from then on.
		this.attCorresps = UtilManager.detector().detectMappings(graph);
	}
	
	//Calculate the entropy
	private Double calEntropy(MappingTarget m){
		// A null map or a single candidate gives entropy 0; an empty map also gives 0, since the
		// loops below add nothing.
		Map<String, MappingTarget.MappingInfo> candidateTargets = m.getCandidateTargets();
		if(candidateTargets == null || candidateTargets.size()==1){
			return 0.0;
		}
		//Calculate sum
		ArrayList<Double> scores = new ArrayList<Double>();
		double sum = 0;
		for(Iterator<String> nameIterat = candidateTargets.keySet().iterator(); nameIterat.hasNext();){
			String name = nameIterat.next();
			double w = candidateTargets.get(name).getWeight();
			scores.add(w);
			sum += w;
		}
		//normalize 
		for(int i = 0; i<scores.size(); i++){
			// Normalizes the weights to a distribution. Example: weights 1 and 1 become 0.5 and
			// 0.5, giving entropy 1 bit. A zero weight adds nothing to the entropy below.
			scores.set(i, scores.get(i)/sum);
		}
		
		//Calculate entropy
		double entropy = 0;
		// Base-2 Shannon entropy: weights 1 and 3 normalize to 0.25 and 0.75, giving 0.25*2 +
		// 0.75*0.415, about 0.811 bits. If all weights are 0, each normalized value is NaN, which
		// passes the zero check and makes the result NaN.
		for(Iterator<Double> it = scores.iterator(); it.hasNext();){
			double w = it.next();
			if (w == 0) continue;
			entropy += (-w * (Math.log(w)/Math.log(2.0)));
		}
		return entropy;
	}
	
	private Double calConstraintStatistic(HashMap<String, Double> hm, String key){
		Double result = hm.get(key);
		if(result == null){
			result = 0.0;
		}
		return result;
	}
	
	public Map<String, MappingTarget> getMappingTargets() {
		return mappingTargets;
	}

	public void setMappingTargets(Map<String, MappingTarget> mappingTargets) {
		this.mappingTargets = mappingTargets;
	}

	public AttCorresps getRemainingAttCorresps(){
		
		// Delegates to AttCorresps.intersect, with the constructor's detection result as receiver
		// and the current state as argument.
		return this.originalAttCorresps.intersect(this.attCorresps);
	}
	
	public AttCorresps getAttCorresps() {
		return attCorresps;
	}

	public void setAttCorresps(AttCorresps attCorresps) {
		this.attCorresps = attCorresps;
	}

	@SuppressWarnings("rawtypes")
	public static Map<String, CandidateMatchInstance> sort(final Map<String, CandidateMatchInstance> inputList, final int sortByAtt, final boolean ascend)
    {
		// Entries are copied to a list, sorted by the ComparatorFactory code, then put into a
		// LinkedHashMap so iteration follows the sorted order; inputList itself is not reordered.
		List list = new LinkedList(inputList.entrySet());
		//Sort the entries with the selected comparator
		Collections.sort(list, ComparatorFactory.getNewComparator(sortByAtt, ascend));
 
		//Copy into an insertion-ordered map
		Map resultMap = new LinkedHashMap();
		for(Iterator it = list.iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            resultMap.put(entry.getKey(), entry.getValue());
        }
        return resultMap;
    }
	
    @SuppressWarnings("rawtypes")
	public static Map<String, CandidateMatchInstance> sort(final Map<String, CandidateMatchInstance> inputList, final int sortByAtt, final boolean ascend,
    		final int sortBySecondAtt, final boolean secondAscend)
    {
		Map resultMap = new LinkedHashMap();
    	
		List tempList = new LinkedList(inputList.entrySet());
		// Only codes 1 and 2 are handled below, so any other primary code leaves resultMap empty
		// and the method returns an empty map.
		Collections.sort(tempList, ComparatorFactory.getNewComparator(sortByAtt, ascend));
		
		Iterator i = tempList.iterator();
		if (i.hasNext()){
			Map.Entry firstEntry = (Map.Entry)tempList.iterator().next();
			double groupValue = 0.0;
			//Keep only the leading group sharing the first entry's value
			switch(sortByAtt){
			// Example: correct constraints sorted ascending as 0, 0, 2 keep the two entries with
			// 0, and the loop stops at 2. The values are compared with == after unboxing, so only
			// exactly equal values form the group.
			case 2:
				groupValue = ((CandidateMatchInstance) firstEntry.getValue()).getCorrectConstraint();
				for (Iterator it = tempList.iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					double value = ((CandidateMatchInstance) entry.getValue())
							.getCorrectConstraint();
					if (value == groupValue) {
						resultMap.put(entry.getKey(), entry.getValue());
					} else {
						break;
					}
				}
				break;
			case 1:
				groupValue = ((CandidateMatchInstance) firstEntry.getValue())
				.getProblemConstraint();
				for (Iterator it = tempList.iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					double value = ((CandidateMatchInstance) entry.getValue())
							.getProblemConstraint();
					if (value == groupValue) {
						resultMap.put(entry.getKey(), entry.getValue());
					} else {
						break;
					}
				}
				break;
			}
			
		}
		Map resultList = new LinkedHashMap();
        List tempList2 = new LinkedList(resultMap.entrySet());
        // The leading group is then ordered by the second code alone, and that order is what the
        // caller sees.
        Collections.sort(tempList2, ComparatorFactory.getNewComparator(sortBySecondAtt, secondAscend));
        for(Iterator it2 = tempList2.iterator(); it2.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it2.next();
            resultList.put(entry.getKey(), entry.getValue());
        }
        return resultList;
    }
	/**
	 * Number of mapping targets captured when getCandidateMatches cleared DEBUG; stays 0 if
	 * getCandidateCircles cleared it first.
	 */
	public int getAllMappingSize() {
		return allMappingSize;
	}

	public void setAllMappingSize(int allMappingSize) {
		this.allMappingSize = allMappingSize;
	}

}
