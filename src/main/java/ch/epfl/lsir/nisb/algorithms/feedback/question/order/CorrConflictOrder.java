/*
 * Picks the next correspondence to ask feedback about by scoring each non-empty mapping target of
 * a cluster graph whose weight is not exactly 1.0, then walking the targets in sorted order. The
 * constructor caches the graph's mapping targets and the detector's conflict analysis once.
 * selectCorr then records which candidate IDs appear in any ASP model, and select ranks candidates
 * through getCandidateMatches, sort and getTopMatch. A candidate is returned only if the feedback
 * board neither forbids it nor already holds it and it occurs in some model.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.question.order;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateMatchInstance;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.ComparatorFactory;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

public class CorrConflictOrder implements CorrOrderStrategy{
	
	protected FeedbackBoard feedbackBoard;
	
	/**
	 * Mapping targets of the cluster keyed by ID, computed once in the constructor and never
	 * refreshed afterwards.
	 */
	private Map<String, MappingTarget> mappingTargets;
	/**
	 * Overlap-edge statistics from the detector, read by getCandidateMatches for the correct and
	 * problem constraint scores.
	 */
	private AttCorresps attCorresps;
	
	private GeneralGraph graph;
	
	
	/**
	 * Full IDs of candidates seen in any model passed to selectCorr; it only grows across calls,
	 * and getTopMatch skips any ID not in it.
	 */
	private Set<String> inModelMatches;
	
	public CorrConflictOrder(GeneralGraph cluster, FeedbackBoard fbBoard) {
		this.feedbackBoard = fbBoard;
		this.graph = cluster;
		
		this.mappingTargets = GraphUtil.getAllMappingTargetID(graph);
		this.attCorresps = UtilManager.detector().detectMappings(graph);
		
		this.inModelMatches = new HashSet<String>();
	}
	
	@Override
	public MappingTarget selectCorrespondence(ASPModel aspModel) {
		// Delegates to the model's own choice; the cluster statistics are not consulted here.
		return aspModel.getSelectedCorr();
	}
	
	@Override
	public SelectedCorrespondence selectCorr(List<ASPModel> aspModels) {
		
		// Every model's candidate IDs are collected before ranking, because getTopMatch filters
		// against this set.
		for(ASPModel aspModel: aspModels){
			GeneralGraph model = aspModel.getModel();
			
			Map<String, MappingTarget> candidates = GraphUtil.getAllMappingTargetID(model);
			for(MappingTarget candidate: candidates.values()){
				inModelMatches.add(candidate.getMappingTargetFullID());
			}
		}
		
		MappingTarget selectedCorr = select();
		
		// When no eligible candidate remains, the caller gets null rather than a
		// SelectedCorrespondence.
		if(selectedCorr == null) return null;
		
		assert selectedCorr != null;
		SelectedCorrespondence res = new SelectedCorrespondence(selectedCorr);
		return res;
		
		
		
	}
	
	private MappingTarget select() {
		
		// Strategy 1 sorts by comparator attribute 1 with ascend set to false.
		CandidateMatchInstance next = this.getNextMatch(1);
		
		if(next == null) return null;
		
		// The candidate's full ID is resolved back to the MappingTarget in the cluster graph.
		return GraphUtil.getMappingTargetByFullID(next.getMappingTargetFullID(), this.graph);
		
	}
	
	protected Map<String, CandidateMatchInstance> getCandidateMatches(){
		
		HashMap<String, Double> problemStatistics = this.attCorresps.getProblemOverlapEdgesStatistics();
		HashMap<String, Double> correctStatistics = this.attCorresps.getCorrectOverlapEdgesStatistics();
		
		HashMap<String, CandidateMatchInstance> result = new HashMap<String, CandidateMatchInstance>();
		
		for(Iterator<String> it = this.mappingTargets.keySet().iterator(); it.hasNext();){
			String nextMatchID = it.next();
			MappingTarget nextMatch = this.mappingTargets.get(nextMatchID);
			// Empty targets and targets with a weight of exactly 1.0 are skipped, so a target of
			// weight 0.7 is scored while one of 1.0 is never offered.
			if (nextMatch.isEmpty() || nextMatch.getWeight() == 1.0){
				continue;
			}
			
			CandidateMatchInstance candidateMatch = new CandidateMatchInstance();
			
			candidateMatch.setCandidateID(nextMatchID);
			
			String sourceAtt = nextMatch.getSourceAtt();
			String curTargetAtt = nextMatch.getName();
			
			// Attribute names are stored after provenance parsing, not as raw strings.
			candidateMatch.setSourceAtt(UtilManager.nisbUtil().parseProvenance(sourceAtt));
			candidateMatch.setCurrentTargetAtt(UtilManager.nisbUtil().parseProvenance(curTargetAtt));
			
			String edgeLabel = nextMatch.getEdgeLabel();
			
			// Both schema IDs are split out of the single edge label.
			String sourceSchema = Edge.getSourceStringID(edgeLabel);
			String targetSchema = Edge.getTargetStringID(edgeLabel);
			
			candidateMatch.setSourceSchema(sourceSchema);
			candidateMatch.setTargetSchema(targetSchema);
			
			candidateMatch.setConfident(nextMatch.getWeight());
			
			candidateMatch.setEntropy(UtilManager.infoUtil().calEntropy(nextMatch));
			
			// Both constraint scores look up this match's ID in the matching statistics map from
			// attCorresps.
			candidateMatch.setCorrectConstraint(UtilManager.infoUtil().calConstraintStatistic(correctStatistics, nextMatchID));
			candidateMatch.setProblemConstraint(UtilManager.infoUtil().calConstraintStatistic(problemStatistics, nextMatchID));
			
			// Called last, after every score above has been set.
			candidateMatch.calOverall();
			
			result.put(nextMatchID, candidateMatch);
		}
		return result;
	}
	
	/**
	 * Only strategies 0 and 1 are handled, and any other value yields null. Each call rebuilds and
	 * re-sorts all candidates from scratch.
	 */
	protected CandidateMatchInstance getNextMatch(int strategy){
		CandidateMatchInstance res = null;
		
		switch (strategy) {

		case 0:
			Map<String, CandidateMatchInstance> sortedMatches = sort(this.getCandidateMatches(), 2, true);
			res = getTopMatch(sortedMatches);
			break;

		case 1:
			sortedMatches = sort(this.getCandidateMatches(), 1, false);
			res = getTopMatch(sortedMatches);
			break;

		default:
			break;
		}

		return res;
	}
	
	
	/**
	 * Copies the entries into a list, sorts them with the factory comparator for the given
	 * attribute and direction, and rebuilds a LinkedHashMap so that iteration follows the sorted
	 * order. Raw types leave the key and value types unchecked.
	 */
	private static Map<String, CandidateMatchInstance> sort(Map<String, CandidateMatchInstance> inputList, int sortByAtt, boolean ascend){
		List list = new LinkedList(inputList.entrySet());
		Collections.sort(list, ComparatorFactory.getNewComparator(sortByAtt,ascend));
		
		Map orderedList = new LinkedHashMap();
		
		for(Iterator iterator = list.iterator(); iterator.hasNext();){
			Map.Entry entry = (Map.Entry) iterator.next();
			orderedList.put(entry.getKey(), entry.getValue());
		}
		return orderedList;
	}
	
	
	/**
	 * Returns the first candidate in iteration order that passes every filter, or null if none
	 * passes or the map is empty.
	 */
	protected CandidateMatchInstance getTopMatch(Map<String, CandidateMatchInstance> sortedMatches){
		for(CandidateMatchInstance candidateMatch: sortedMatches.values()){
			// Forbidden IDs are skipped silently, while IDs already on the board are logged before
			// being skipped.
			if (this.feedbackBoard.containsForbidden(candidateMatch.getMappingTargetFullID())){
				continue;
			}
			
			if (this.feedbackBoard.contains(candidateMatch.getMappingTargetFullID())){
				LoggerFactory.getLogger(this.getClass()).info("FeedbackBoard already contains {}", candidateMatch.getMappingTargetFullID());
				continue;
			}
			
			if(!this.inModelMatches.contains(candidateMatch.getMappingTargetFullID())) continue;
			
			LoggerFactory.getLogger(this.getClass()).info("Select {}", candidateMatch.getMappingTargetFullID());
			return candidateMatch;
		}
		return null;
	}

}
