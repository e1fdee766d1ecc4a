/*
 * Keeps user feedback on mapping correspondences, keyed by each fact's full mapping-target ID, so
 * a later fact on the same ID replaces the earlier one in the map. An append-only list keeps every
 * fact in arrival order. Facts enter through fact(), which counts false facts and notifies
 * observers with the new fact. The type codes are 1 include, 2 exclude and 3 together, as named by
 * getTypeName; queries and graph counts read the keyed map. updateToGraph writes include feedback
 * back into graph mappings, and retainToGraph strips from each edge every mapping not marked
 * include.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.model;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/**
 * A collection of feedback, as a database table
 *
 */
public class FeedbackBoard extends Observable {

	/**
	 * Incremented in fact() for each fact that is not true; remove, reset and merge leave it
	 * unchanged.
	 */
	private int falseCount = 0;
	/**
	 * Holds the latest fact per full mapping-target ID, and is the source for nearly every query
	 * here.
	 */
	private Map<String, AbstractFact> feedbackFacts = new HashMap<String, AbstractFact>();

	/**
	 * Receives every fact passed to fact(), replaced ones included, in call order; remove, reset
	 * and merge do not touch it.
	 */
	private List<AbstractFact> listFacts = new ArrayList<AbstractFact>();

	/**
	 * isAllFeedbacked treats these IDs as settled even without a fact; no method here adds to it,
	 * so callers fill it through getForbiddenCorrs.
	 */
	private Collection<String> forbiddenCorrs = new HashSet<String>();

	/**
	 * Any code other than 1, 2 or 3 throws AssertionError whether or not assertions are enabled,
	 * because it is thrown explicitly rather than asserted.
	 */
	public static String getTypeName(int factType) {
		switch (factType) {
		case 1:
			return "include";
		case 2:
			return "exclude";
		case 3:
			return "together";
		default:
			throw new AssertionError("Exceptional case");
		}
	}

	public boolean containsInclude() {
		for (AbstractFact f : feedbackFacts.values()) {
			if (f.getFeedbackType() == 1)
				return true;
		}
		return false;
	}

	/**
	 * A duplicate needs the same ID and the same type; an include fact arriving while the board
	 * holds an exclude for that ID is not a duplicate and replaces it.
	 */
	public boolean checkDuplicate(AbstractFact fact) {
		if (feedbackFacts.containsKey(fact.getFullMappingTargetID())
				&& feedbackFacts.get(fact.getFullMappingTargetID())
						.getFeedbackType() == fact.getFeedbackType())
			return true;
		else
			return false;
	}

	public boolean hasFalseFact() {
		for (AbstractFact fact : feedbackFacts.values()) {
			if (!fact.isTrue())
				return true;
		}
		return false;
	}

	/**
	 * Builds a new list on each call, so changing it does not alter the board; a false fact later
	 * replaced on its ID by another fact is not returned.
	 */
	public List<AbstractFact> getFalseFacts() {
		List<AbstractFact> falseFacts = new ArrayList<AbstractFact>();
		for (AbstractFact fact : feedbackFacts.values()) {
			if (!fact.isTrue())
				falseFacts.add(fact);
		}
		return falseFacts;
	}

	public void remove(String fullMappingTargetID) {
		feedbackFacts.remove(fullMappingTargetID);
	}

	public void remove(AbstractFact fact) {
		feedbackFacts.remove(fact.getFullMappingTargetID());
	}

	public void fact(AbstractFact fact) {
		fact(fact, true);
	}

	/**
	 * Only true facts are checked, so repeating a false fact is always accepted; the map put
	 * overwrites any earlier fact on the ID while the list keeps both.
	 */
	public void fact(AbstractFact fact, boolean enforceNotDupplicate) {

		if (enforceNotDupplicate && fact.isTrue() && this.checkDuplicate(fact))
			throw new AssertionError("Duplicated feedback: "
					+ fact.getFullMappingTargetID() + ", "
					+ fact.getFeedbackType());
		if (!fact.isTrue())
			this.falseCount++;
		feedbackFacts.put(fact.getFullMappingTargetID(), fact);
		listFacts.add(fact);
		// Observable skips notification unless setChanged runs first; observers receive the fact
		// itself as the argument.
		setChanged();
		notifyObservers(fact);

	}

	/**
	 * Clears only the keyed map; listFacts and falseCount keep their contents.
	 */
	public void reset() {
		this.feedbackFacts.clear();
	}

	/**
	 * Facts from the other board overwrite facts here that have equal IDs.
	 */
	protected void merge(FeedbackBoard other) {
		feedbackFacts.putAll(other.feedbackFacts);
	}

	public boolean contains(AbstractFact fact) {
		return contains(fact.getFullMappingTargetID());
	}

	public boolean contains(String fullMappingID) {
		return feedbackFacts.containsKey(fullMappingID);
	}

	public boolean isIncludeFact(String fullMappingID) {
		if (contains(fullMappingID)
				&& feedbackFacts.get(fullMappingID).getFeedbackType() == 1)
			return true;
		else
			return false;
	}

	/**
	 * Keeps a mapping on an edge only if this board holds an include fact for its ID or its own
	 * feedback info already has type 1; all other mappings are removed.
	 */
	public void retainToGraph(GeneralGraph graph) {
		for (Edge e : graph.getEdges().values()) {
			int beforeSize = e.getMappings().size();
			boolean removed = false;
			// Removal goes through the iterator so the key set being walked stays consistent while
			// entries are dropped.
			for (Iterator<String> itr = e.getMappings().keySet().iterator(); itr
					.hasNext();) {
				String key = itr.next();
				MappingTarget corr = (MappingTarget) e.getMappings().get(key);
				String mappingTargetFullID = corr.getMappingTargetFullID();
				if (isIncludeFact(mappingTargetFullID)
						|| corr.getFeedbackInfo().getType() == 1)
					continue;
				removed = true;
				itr.remove();
			}
			int afterSize = e.getMappings().size();
			// Logs for each edge whether anything was dropped; the asserts check that the size
			// change agrees with that.
			if (removed) {
				System.err.println(this.getClass() + ": Removed");
				assert (afterSize < beforeSize);
			} else {
				System.err.println(this.getClass() + ": Not removed");
				assert (afterSize == beforeSize);
			}
		}
	}

	/**
	 * Marks every include fact, in both directions, as include feedback on
	 * the mappings of the graph.
	 * 
	 * @param graph
	 */
	public void updateToGraph(GeneralGraph graph) {
		assert this != null;
		assert graph != null;
		for (Map.Entry<String, AbstractFact> entry : feedbackFacts.entrySet()) {
			String fullMappingID = entry.getKey();
			Integer feedbackType = entry.getValue().getFeedbackType();
			// Only include facts (type 1) are written; exclude and together facts leave the graph
			// as it is.
			if (feedbackType == 1) {
				MappingTarget mapping = GraphUtil.getMappingTargetByFullID(
						fullMappingID, graph);
				if (mapping != null) {
					String target = GraphUtil
							.getTargetAttByFullID(fullMappingID);
					// Weight 1.0 and type 1 mark the mapping so that retainToGraph keeps it even
					// once this board no longer holds the fact.
					mapping.updateFeedbackTarget(target, 1.0d);
					mapping.getFeedbackInfo().setType(1);
				}

				// update another way round if exist
				String revFullID = GraphUtil
						.generateReverseFullMappingID(fullMappingID);
				// Looked up independently of the forward ID, so a missing forward mapping does not
				// stop the reverse one from being marked.
				MappingTarget mapping1 = GraphUtil.getMappingTargetByFullID(
						revFullID, graph);
				if (mapping1 != null) {
					String target = GraphUtil
							.getTargetAttByFullID(revFullID);
					mapping1.updateFeedbackTarget(target, 1.0d);
					mapping1.getFeedbackInfo().setType(1);
				}
			}
		}
	}

	public AbstractFact getFact(String fullMappingID) {
		return feedbackFacts.get(fullMappingID);
	}

	/**
	 * Returns null rather than a code when the ID has no fact.
	 */
	public Integer getFeedbackType(String fullMappingID) {
		if (contains(fullMappingID))
			return feedbackFacts.get(fullMappingID).getFeedbackType();
		else
			return null;
	}

	/**
	 * A HashMap key set is a live view, so removing from it removes facts from the board.
	 */
	public Collection<String> getFeedbackedFullIDs() {
		return feedbackFacts.keySet();
	}

	/**
	 * Returned without copying, so callers share and can change the board's own list.
	 */
	public List<AbstractFact> getListFacts() {
		return listFacts;
	}

	public Map<String, AbstractFact> getFeedbackFacts() {
		return feedbackFacts;
	}

	public int getFalseCount() {
		return falseCount;
	}

	public boolean isEmpty() {
		return feedbackFacts.isEmpty();
	}

	public int size() {
		return feedbackFacts.size();
	}

	/**
	 * Counts facts by GraphUtil.getHashCode of their IDs, so IDs with equal codes count once;
	 * three facts whose IDs yield two distinct codes give 2.
	 */
	public int sizeUndirected() {
		Set<Integer> corrs = new HashSet<Integer>();
		for (AbstractFact fact : feedbackFacts.values()) {
			int hashCode = GraphUtil.getHashCode(fact.getFullMappingTargetID());
			corrs.add(hashCode);
		}
		return corrs.size();
	}

	/**
	 * Count number of mappings of the graph that have no feedback on the
	 * board.
	 */
	public int countCorrsOfGraphNotInBoard(GeneralGraph graph) {
		int count = 0;
		for (MappingIterator mItr = graph.mappingIterator(); mItr.hasNext();) {
			MappingTarget corr = mItr.next();
			if (!contains(corr.getMappingTargetFullID()))
				count++;
		}
		return count;
	}

	/**
	 * Together with countCorrsOfGraphNotInBoard, the two counts sum to the number of mappings the
	 * graph's iterator yields.
	 */
	public int countCorrsOfGraphInBoard(GeneralGraph graph) {
		int count = 0;
		for (MappingIterator mItr = graph.mappingIterator(); mItr.hasNext();) {
			MappingTarget corr = mItr.next();
			if (contains(corr.getMappingTargetFullID()))
				count++;
		}
		return count;
	}

	public boolean containsForbidden(String mappingTargetFullID) {
		return forbiddenCorrs.contains(mappingTargetFullID);
	}

	public Collection<String> getForbiddenCorrs() {
		return forbiddenCorrs;
	}

	/**
	 * Whether every mapping of the graph already has feedback or is forbidden
	 */
	public boolean isAllFeedbacked(GeneralGraph graph) {
		// Returns true for a graph with no mappings, since the loop never runs.
		for (MappingIterator mItr = graph.mappingIterator(); mItr.hasNext();) {
			MappingTarget corr = mItr.next();
			if (!contains(corr.getMappingTargetFullID()) && !this.containsForbidden(corr.getMappingTargetFullID()))
				return false;
		}
		return true;
	}

}
