/*
 * Reads and edits the mappings (correspondences) held on the edges of one GeneralGraph, which is
 * the operator's only state. Mappings are reached in one of two ways. Some methods walk every edge
 * with the graph's mapping iterator. Others split a full mapping-target ID into edge ID, source
 * attribute and target attribute with GraphUtil, then look in that edge's mapping map, which is
 * keyed by source attribute. Editing methods change the graph in place, while query methods return
 * new collections, some built from ConstraintDetector circles or a cluster model.
 */
package ch.epfl.lsir.nisb.data.graph.operator;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.detector.ConstraintDetector;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GraphOperator {
	/**
	 * The graph every method reads and edits in place; only the constructor assigns it.
	 */
	private GeneralGraph graph;

	/**
	 * Private so that operators are created through getInstance.
	 */
	private GraphOperator(GeneralGraph graph) {
		this.graph = graph;
	}

	/**
	 * One time use operator.
	 */
	public static GraphOperator getInstance(GeneralGraph graph) {
		// Each call builds a new operator over the given graph; nothing is cached or shared
		// between operators.
		GraphOperator operator = new GraphOperator(graph);
		return operator;
	}

	/**
	 * Looks the node up by label or ID and asks it to group the two attributes; returns false when
	 * no node matches, otherwise whatever addGroup reports, and a false result trips the assertion
	 * when assertions are enabled.
	 */
	public boolean createSchemaGroup(String nodeID, String att1, String att2) {
		Node node = graph.findNodebyLabelOrID(nodeID);
		if (node != null) {
			boolean result = node.addGroup(att1, att2);
			assert (result);
			return result;
		} else {
			return false;
		}
	}

	/**
	 * Delete (Remove) a mapping from graph.
	 * 
	 * @param sourceAtt
	 *            source attribute fullID
	 * @param targetAtt
	 *            target attribute fullID
	 */
	public void delete(String sourceAtt, String targetAtt) {

		// Walks every mapping on every edge, so the source/target pair is removed from each
		// mapping that holds it; the MappingTarget objects themselves stay in their edges' maps.
		MappingIterator mItr = graph.mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			if (corr.getSourceAtt().equals(sourceAtt) && corr.containsTarget(targetAtt)) {
				boolean deleted = corr.removeTarget(targetAtt);
				assert (deleted);

			}
		}
	}

	public void changeTarget(String mappingTargetFullID) {
		// Splits the full ID into edge, source and target parts; an unknown edge or a source with
		// no mapping on that edge is silently ignored.
		String edgeID = GraphUtil.getEdgeIDByFullMappingTargetID(mappingTargetFullID);
		String sourceAtt = GraphUtil.getSourceAttByFullID(mappingTargetFullID);
		String targetAtt = GraphUtil.getTargetAttByFullID(mappingTargetFullID);
		if (graph.containsEdge(edgeID)) {
			Map<String, MappingTarget> corrs = graph.getEdge(edgeID).getMappings();
			if (corrs.containsKey(sourceAtt)) {
				corrs.get(sourceAtt).changeTarget(targetAtt);
			}
		}
	}

	/**
	 * Discard (Remove SourceAtt) a mapping from graph.
	 */
	public void discard(String mappingTargetID) {
		// Unlike delete, this removes the whole MappingTarget for the source attribute from the
		// edge's map, with all its targets, and it parses the shorter mapping-target ID rather
		// than the full one.
		String edgeID = GraphUtil.getEdgeID(mappingTargetID);
		String sourceAtt = GraphUtil.getSourceAttByID(mappingTargetID);
		if (graph.containsEdge(edgeID)) {
			graph.getEdge(edgeID).getMappings().remove(sourceAtt);
		}
	}

	public void deleteByMappingTargetFullID(String mappingTargetFullID) {
		String edgeID = GraphUtil.getEdgeIDByFullMappingTargetID(mappingTargetFullID);
		String sourceAtt = GraphUtil.getSourceAttByFullID(mappingTargetFullID);
		String targetAtt = GraphUtil.getTargetAttByFullID(mappingTargetFullID);

		// Same removal as delete(source, target), but limited to the edge named in the full ID
		// instead of walking the whole graph.
		if (graph.containsEdge(edgeID)) {
			for (MappingTarget corr : graph.getEdge(edgeID).getMappings().values()) {
				if (corr.getSourceAtt().equals(sourceAtt) && corr.containsTarget(targetAtt)) {
					boolean deleted = corr.removeTarget(targetAtt);
					assert (deleted);
				}
			}
		}
	}

	public void delete(String corrName) {
		// Splits a correspondence name into source and target attribute IDs and removes that pair
		// wherever it appears in the graph.
		String sourceAtt = MappingTarget.extractSourceFromCorrName(corrName);
		String targetAtt = MappingTarget.extractTargetFromCorrName(corrName);
		delete(sourceAtt, targetAtt);
	}

	/**
	 * Update or create a mapping. Default updating weight is 1 if it is not
	 * found in the graph.
	 */
	public void createOrUpdate(String mappingTargetFullID) {
		createOrUpdate(mappingTargetFullID, 1);
	}

	public void createOrUpdate(String mappingTargetFullID, double weight) {
		String edgeID = GraphUtil.getEdgeIDByFullMappingTargetID(mappingTargetFullID);
		String sourceAtt = GraphUtil.getSourceAttByFullID(mappingTargetFullID);
		String targetAtt = GraphUtil.getTargetAttByFullID(mappingTargetFullID);
		MappingTarget mapping = new MappingTarget(edgeID, sourceAtt, targetAtt, weight);
		if (sourceAtt.equals("eurobet.newclient.Mobilenumber") && targetAtt.equals("bet-at-home.Registerform.FORM_telefon")) {
			System.out.println();
		}
		// On a non-null result from GraphUtil.addOrFindMapping the target is added or re-weighted
		// on that returned mapping; on null the graph itself adds or updates the mapping from the
		// full ID with the same weight.
		MappingTarget curMapping = GraphUtil.addOrFindMapping(mapping,graph);
		if (curMapping != null) {
			curMapping.addOrUpdateTarget(targetAtt, weight);
		} else {
			graph.addOrUpdateMapping(mappingTargetFullID, weight);
		}
	}

	/**
	 * Remove edges from graph that they do not have any correspondences on it.
	 */
	public void reduceGraphLayoutToMappings() {
		Set<String> labelOfRemovedEdges = new HashSet<String>();
		for (Map.Entry<String, Edge> entry : graph.getEdges().entrySet()) {
			String edgeLabel = entry.getKey();
			Edge edge = entry.getValue();
			assert (edge != null);
			if (edge.getMappingSize() == 0) {
				labelOfRemovedEdges.add(edgeLabel);
			}
		}

		// Removal is deferred to this second loop so the edge map is not changed while its entry
		// set is being iterated.
		for (String label : labelOfRemovedEdges) {
			graph.removeEdge(label);
		}
	}

	/**
	 * This graph will contain same edges and nodes as "this" but only retain
	 * Edges and Nodes label/ID that in the other graph.
	 */
	public void retainLayout(GeneralGraph other) {
		// CollectionUtil.difference yields this graph's keys that the other graph lacks, e.g.
		// edges {a,b,c} against {b} removes a and c; nodes, keyed by Integer ID, are trimmed the
		// same way afterwards.
		Collection<String> labelOfRemovedEdges = CollectionUtil.difference(graph.getEdges().keySet(), other.getEdges()
				.keySet());
		for (String label : labelOfRemovedEdges) {
			graph.removeEdge(label);
		}

		Collection<Integer> idOfRemovedNodes = CollectionUtil.difference(graph.getNodes().keySet(), other.getNodes()
				.keySet());
		for (Integer id : idOfRemovedNodes) {
			graph.removeNode(id);
		}
	}

	public GeneralGraph getPartialGraph(ClusterGraphModel model) {
		List<GeneralGraph> clusters = model.getClusterGraphs();
		// Hands this graph and the model's cluster graphs to the graph builder, which returns a
		// new graph.
		return UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(graph, clusters);
	}

	public Collection<MappingTarget> getAllCorrs() {
		// A HashSet, so mappings equal under MappingTarget.equals are kept once.
		Collection<MappingTarget> corrs = new HashSet<MappingTarget>();
		MappingIterator mItr = graph.mappingIterator();
		while (mItr.hasNext()) {
			corrs.add(mItr.next());
		}
		return corrs;
	}

	/**
	 * Collect all correspondences used in violation circles.
	 */
	public Collection<MappingTarget> getAllCorrsInViolations(ConstraintDetector detector) {
		Collection<MappingTarget> corrs = new HashSet<MappingTarget>();
		// Each violation circle is resolved against this graph into its sequence of mappings, and
		// the union over all circles is returned.
		Collection<MicroMappingCircle> mCircles = detector.detect(graph);
		for (MicroMappingCircle mCircle : mCircles) {
			List<MappingTarget> corrSeq = GraphUtil.getAttSeq(graph, mCircle);
			corrs.addAll(corrSeq);
		}
		return corrs;
	}

	/**
	 * Getting a list of candidate mapping targets as <b>values</b> by providing
	 * edgeLabel and targetAttFullID.
	 */
	public Collection<MappingTarget> getMappingTargets(String edgeLabel, String target) {
		// Keeps only non-empty mappings whose name equals the given target; both branches return
		// the same set, which stays empty for an unknown edge.
		Collection<MappingTarget> res = new HashSet<MappingTarget>();
		if (graph.containsEdge(edgeLabel)) {
			for (MappingTarget corr : graph.getEdge(edgeLabel).getMappings().values()) {
				if (!corr.isEmpty() && corr.getName().equals(target)) {
					res.add(corr);
				}
			}
			return res;
		} else {
			return res;
		}
	}

	/**
	 * Return ALL the correspondences in graph.
	 */
	public Map<String, MappingTarget> getAllMappings(GeneralGraph graph) {
		// Uses the graph parameter, which shadows the field, so any graph can be listed; mappings
		// sharing a full ID overwrite each other and the last one iterated wins.
		Map<String, MappingTarget> res = new HashMap<String, MappingTarget>();
		Map<String, Edge> edges = graph.getEdges();
		for (Edge edge : edges.values()) {
			for (MappingTarget corr : edge.getMappings().values()) {
				res.put(corr.getMappingTargetFullID(), corr);
			}
		}
		return res;
	}

	/**
	 * Collect all the involved correspondences of mCircle w.r.t. this graph.
	 */
	public List<MappingTarget> getMappingTargets(MicroMappingCircle mCircle) {
		// One element per ID, in the circle's sequence order, holding whatever
		// GraphUtil.getMappingTargetByID returns for that ID.
		List<MappingTarget> involvedCorrs = new ArrayList<MappingTarget>();
		for (String mappingTargetID : mCircle.getAttSeq()) {
			MappingTarget involvedCorr = GraphUtil.getMappingTargetByID(mappingTargetID, graph);
			involvedCorrs.add(involvedCorr);
		}
		return involvedCorrs;
	}

	public Set<Integer> getAllCorrsHashCode() {
		// Stores hash codes of full IDs rather than mappings so graphs can be compared as integer
		// sets; distinct IDs with equal codes count once.
		Set<Integer> res = new HashSet<Integer>();
		MappingIterator mItr = graph.mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			res.add(GraphUtil.getHashCode(corr.getMappingTargetFullID()));
		}
		return res;
	}

	/**
	 * Checking if a correspondence is in the integration result (first ranked).
	 */
	public boolean containsCorrespondenceFirstRank(MappingTarget corr) {
		return containsCorrespondenceFirstRank(corr.getMappingTargetFullID());
	}

	public boolean containsCorrespondenceFirstRank(String mappingTargetFullID) {
		// Checks in order that the edge exists, that it has a mapping for the source attribute,
		// and that this mapping's name equals the target; the first failed step returns false.
		String edgeID = GraphUtil.getEdgeIDByFullMappingTargetID(mappingTargetFullID);
		if (!graph.containsEdge(edgeID)) {
			return false;
		}

		Edge edge = graph.getEdge(edgeID);
		String sourceAtt = GraphUtil.getSourceAttByFullID(mappingTargetFullID);
		if (!edge.getMappings().containsKey(sourceAtt)) {
			return false;
		}

		String targetAtt = GraphUtil.getTargetAttByFullID(mappingTargetFullID);
		return StringUtil.isEqual(edge.getMappings().get(sourceAtt).getName(), targetAtt);
	}

	public void printAllMappings() {
		MappingIterator mItr = graph.mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			System.out.println(corr.getMappingTargetFullID());
		}
	}
}
