package ch.epfl.lsir.nisb.algorithms.corrector.deletion;

import ch.epfl.lsir.nisb.algorithms.corrector.RepairedAttInfo;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Delete an attribute correspondence in the 
 * list of problematic attribute correspondences and return the list that contain the
 * (source - relations - target) attributes names from those deleted 
 * attributes considering the criteria of deletion
 * 
 *
 */
public abstract class DeletionStrategy {

	/**
	 * When true, every strategy removes mappings that already have feedback, so they are never
	 * proposed for deletion.
	 */
	protected boolean nonFeedbackDelete = true;
	
	public abstract Map<String, Double> findProblemEdges(GeneralGraph g, AttCorresps attCorresp);
	
	/**
	 * Delete a mapping in a graph and return of info of the deleted att
	 * @param candidateAttCorresps the ID of the attribute mapping to delete
	 * @param repairedAtts the repairs made so far
	 * @param repairBound the maximal number of repairs
	 * @return the info of the deleted mapping, or null if the bound is reached
	 */
	public RepairedAttInfo deleteOneAttCorresps(GeneralGraph g, String candidateAttCorresps, 
			 HashMap<String, RepairedAttInfo> repairedAtts, int repairBound) {

		assert candidateAttCorresps != null;
		String edgeLabel = MappingTarget.getEdgeLabel(candidateAttCorresps);
		String sourceAtt = MappingTarget.getSourceAtt(candidateAttCorresps);
		assert sourceAtt != null;
		Edge edge = g.getEdges().get(edgeLabel);
		assert edge != null;
		assert edge.getMappings() != null;
		MappingTarget mappingTarget = edge.getMappings().get(sourceAtt);
		
		RepairedAttInfo repair = new RepairedAttInfo(edgeLabel, sourceAtt, mappingTarget.getName(),
				null, mappingTarget.getWeight(), 0);  
		
		
		// Once the bound is reached, only a mapping already in repairedAtts may be deleted again.
		// A new one returns null and the graph is left unchanged.
		if (repairedAtts.size() == repairBound &&
				!repairedAtts.containsKey(repair.getID())) {
			return null;  
		} 
		
		// Deletion happens only after the bound check, so a null return means nothing was deleted.
		boolean deleted = this.deleteAttCorresp(g, candidateAttCorresps);
		
		assert deleted == true;
		
		return repair;
		
	}
	
	/**
	 * 
	 * @param rawEdgeID : t5-SemanticRelation.QualifierRatingClassificationCode.PartnerRatingVerfiedDateTime.ReportingPeriod.StratingName.Startdate
	 * @return true: succeedly deleted
	 *         false: fails
	 */
	private boolean deleteAttCorresp(GeneralGraph graph, String rawEdgeID) {
		 
		// The raw ID holds both the edge label and the source attribute, and both are looked up
		// the same way as in deleteOneAttCorresps.
		Edge edge = graph.getEdges().get(MappingTarget.getEdgeLabel(rawEdgeID));
		MappingTarget mapTarget = edge.getMappings().get(MappingTarget.getSourceAtt(rawEdgeID));
		return mapTarget.deleteAttCorresp();
	}
	
	// orders the entries by value, ascending if increment is true, descending otherwise
	protected Map<String, Double> sort(Map<String, Double> inputList, boolean increment) {
		// The entries are copied so sorting leaves the input map untouched. The order survives
		// only in the returned LinkedHashMap.
		List<Map.Entry<String, Double>> list = new LinkedList<Map.Entry<String, Double>>(inputList.entrySet());

		if (increment == true) {
			
			// Collections.sort is stable, so entries with equal values keep the input map's
			// iteration order.
			Collections.sort( list, new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((Comparable) ((Map.Entry) (o1)).getValue()).compareTo( ((Map.Entry) (o2)).getValue() );	 
				}
			});
						
		} else {
			Collections.sort( list, new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((Comparable) ((Map.Entry) (o2)).getValue()).compareTo( ((Map.Entry) (o1)).getValue() );
				}
			});
		}
		
		Map<String, Double> orderedList = new LinkedHashMap<String, Double>();
		for(Iterator<Map.Entry<String, Double>> it = list.iterator(); it.hasNext();) {
		    Map.Entry<String, Double> entry = it.next();
		    orderedList.put(entry.getKey(), entry.getValue());
		}
		
		return orderedList;
	}
	
	protected void removeFeedbackedMappings(GeneralGraph g, Map<String, Double> inputList) {
		// Keys are collected first and removed afterwards. Removing inside the keySet loop would
		// throw ConcurrentModificationException.
		Set<String> deleteList = new HashSet<String>();
		for (String key : inputList.keySet()) {
			MappingTarget mapping = GraphUtil.getMappingTargetByID(key, g);
			if (mapping.isFeedbacked()) {
				deleteList.add(key);
			}
		}
		
		for (String key : deleteList) {
			inputList.remove(key);
		}
	}
}
