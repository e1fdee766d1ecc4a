package ch.epfl.lsir.nisb.data.graph.visitor;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessor;
import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.data.GenericData;
import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.commons.collections.BidiMap;

/**
 * Visits a hypertree from the root at id 1, recursing into sons before a node is handled, so every
 * node sees its children's results first. Each node yields a FeedbackResult holding either a plain
 * graph or an ASPModel, and each model found is both sent to observers and kept in modelResults.
 */
public class HyperTreeBottomUpVisitor extends Observable implements
		GraphElementVisitor {

	// Contain feedbacked correspondences for easy check at a latter step
	private FeedbackBoard feedbackedCorrespondencesBoard = new FeedbackBoard();

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	// MEMBERS to start MANUALLY
	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// Mapping circle and label
	private BidiMap circleAndVar;
	// Original graph
	private DirectedGraph hypertree;
	private GeneralGraph originalGraph;

	private FeedbackProcessor fbProcessor;
	// The minimum number of correspondence to be consider to have feedback
	private int minimumNumberofCorrespondenceToStartFeedback = 0;
	/**
	 * CountCorrespondenceHypertreeVisitor visits the hypertree, and return the
	 * total number of correspondence of the cluster associated to the tree. The
	 * visiting order is initiated from leaf. It means the bottom nodes are
	 * visited first;
	 */
	private CountCorrespondenceHypertreeVisitor internalVisitor;

	private List<ASPModel> modelResults = new ArrayList<ASPModel>();

	private List<GeneralGraph> nodeClusters;

	public HyperTreeBottomUpVisitor(GeneralGraph originalGraph,
			FeedbackProcessor fbProcessor) {
		this.originalGraph = originalGraph;
		this.fbProcessor = fbProcessor;
	}

	/**
	 * Children are visited before the node itself, so evidence from the leaves is ready when this
	 * node runs feedback. The returned FeedbackResult joins this node's result with those of all
	 * its children.
	 */
	@Override
	public Object visit(Node node, Object aux) {

		assert hypertree != null;
		assert node != null;
		assert internalVisitor != null;
		List<Object> childResults = getSubResults(node, aux); // stat
																// (un-dupcate
																// state) from
																// leaves to
																// node

		Object currentResult = feedbackOrHold(node, aux, childResults);

		// TODO : should we keep the curretnResult? In the current approach,
		// once we know all the
		// feedbackedCorrespondenceInSubTree, we do not perform feedback with
		// the parent node.
		// But in the second approach, where we perform feedback on every nodes,
		// so that even in
		// overlapping we can propoagate the perfrect knowledge to upper nodes
		return bottomUp(currentResult, childResults);
	}

	/**
	 * Joins the node's own result graph with each child's result graph, matched by mapping target
	 * id. If the node produced a model, the joined graph replaces that model's graph. Otherwise
	 * the graphs are only unioned. The node's own result comes first in the array, ahead of the
	 * children in son order.
	 */
	private Object bottomUp(Object currentResult, List<Object> childResults) {

		FeedbackResult fbResult = new FeedbackResult();

		if (currentResult instanceof FeedbackResult) {
			FeedbackResult curFbResult = (FeedbackResult) currentResult;

			List<GeneralGraph> results = new ArrayList<GeneralGraph>();
			assert curFbResult.hasResult();
			results.add(curFbResult.getResult());

			for (Object childResult : childResults) {
				assert childResult instanceof FeedbackResult;
				FeedbackResult childFbResult = (FeedbackResult) childResult;

				assert childFbResult.hasResult();
				results.add(childFbResult.getResult());

				// Consistent check. Should not happen because we have already
				// check
				assert (childFbResult.hasGraph() || (childFbResult
						.hasASPModel() && curFbResult.hasASPModel()));

			}

			// Only the current node's result chooses between the two branches. A child model under
			// a graph-only parent is blocked by the assertion above, not by this test.
			if (curFbResult.hasASPModel()) { // if results are already from
												// nodes
												// in same cluster, create a new
												// graph
												// from them by mapping
												// correspondence id
				GeneralGraph combinedGraph = UtilManager.graphBuilder()
						.buildGeneralGraphByMappingTargetID(originalGraph,
								results.toArray(new GeneralGraph[0]));
				curFbResult.getASPModel().setModel(combinedGraph);
				fbResult.saveASPModel(curFbResult.getASPModel());
			} else {
				// if results are graphs, simply combine them together.
				GeneralGraph mergedGraph = GraphUtil
						.unionGeneralGraphByMappingTargetID(originalGraph,
								results.toArray(new GeneralGraph[0]));
				fbResult.saveGraph(mergedGraph);
			}
		} else {
			// Anything other than a FeedbackResult breaks the contract between visit and
			// feedbackOrHold.
			throw new AssertionError("Cannot interpreter result");
		}
		return fbResult;
	}

	/**
	 * Return non-dup state of a subtree, supplement with state of current node
	 * 
	 * @param node
	 * @param aux
	 * @param childResults
	 * @return
	 */
	private Object feedbackOrHold(Node node, Object aux,
			List<Object> childResults) {

		FeedbackResult fbResult = new FeedbackResult();

		// Build the base graph for the current node
		GeneralGraph currentCluster = buildCluster(node, originalGraph);

		// FIXME : remove this if block
		Integer corrsNum = (Integer) node.accept(internalVisitor, aux);
		// Skips feedback when the subtree has fewer correspondences than the threshold. The root
		// never skips, because it has no parent. With the default threshold of 0 a non-negative
		// count never skips, so every node runs feedback.
		if (corrsNum < minimumNumberofCorrespondenceToStartFeedback
				&& node.hasParent()) {

			// TODO: When no feedback is performed on a base node, how should we
			// treat the scenario when this node is overlapped ??
			// TODO: When looking into a node, how do we use the result already
			// generated from sub-nodes??

			fbResult.saveGraph(currentCluster);
		} else {

			GeneralGraph propagatedGraph = null;

			// Propagating the results of its children
			if (!childResults.isEmpty()) {
				// Starts from the current cluster's own targets, then lets each child overwrite or
				// add entries in son order. A later child wins where two children map the same id.
				Map<String, MappingTarget> currentMapping = GraphUtil
						.getAllMappingTargetID(currentCluster); // get a fresh
																// mapping
				for (Object childResult : childResults) {

					// previous State could be a Graph, and therefore cannot
					// apply evidence.
					currentMapping = propagate(currentMapping, childResult);
				}

				// build graph from this mapping
				propagatedGraph = UtilManager
						.graphBuilder()
						.buildGeneralGraphByMappingTargetID(
								currentMapping.values(), originalGraph); // propagating
																			// the
																			// states

			}

			else {
				propagatedGraph = currentCluster;
			}

			// Then feedback, because evidences are all registered
			// If there is already constraint propagated to this node, this
			// graph will not be the original one of current cluster
			Object currentResult = fbProcessor.runFeedback(propagatedGraph,
					feedbackedCorrespondencesBoard);

			// Observers are notified once per node that produces a model, in bottom-up order.
			if (currentResult instanceof ASPModel) {
				ASPModel resultingModel = (ASPModel) currentResult;

				setChanged();
				notifyObservers(resultingModel);

				fbResult.saveASPModel(resultingModel);

				// FIXME : now there is only one model for this cluster. Modify
				// it to take into consideration multiple models
				modelResults.add(resultingModel);

			} else {
				// Only an ASPModel is expected back. Any other result leaves fbResult empty, which
				// later fails hasResult in bottomUp.
				assert false;
			}
		}
		return fbResult;
	}

	/**
	 * Return a list of result from its subtrees
	 * 
	 * @param node
	 * @param aux
	 * @return
	 */
	private List<Object> getSubResults(Node node, Object aux) {
		// Results are added in getSons order, and callers keep that order when combining.
		List<Object> resultFromSons = new ArrayList<Object>();

		if (node.hasSon()) {
			for (Integer son : node.getSons()) {
				assert hypertree.containsNode(son);

				Node sonNode = hypertree.getNode(son);

				Object result = sonNode.accept(this, aux);
				resultFromSons.add(result);
			}
		}
		return resultFromSons;
	}

	/**
	 * Collext the result given by the son to perform feedback on the current
	 * one
	 * 
	 * @param resultFromSon
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private Map<String, MappingTarget> propagate(
			Map<String, MappingTarget> currentCluster, Object resultFromSon) {
		if (resultFromSon instanceof FeedbackResult) {
			FeedbackResult childFBResult = (FeedbackResult) resultFromSon;
			if (childFBResult.hasASPModel()) { // If a model is found

				ASPModel feedbackedCluster = childFBResult.getASPModel();
				GeneralGraph feedbackedGraph = feedbackedCluster.getModel();
				Map<String, MappingTarget> feedbackedMapping = GraphUtil
						.getAllMappingTargetID(feedbackedGraph);

				return GraphUtil.suplement(currentCluster, feedbackedMapping);
			} else if (childFBResult.hasGraph()) { // Is this possible ?? if it
													// is feedbacked then we
													// have a model, not a
													// graph??
				assert false : "";
				GeneralGraph childCluster = childFBResult.getGraph();

				// TODO : should I use a simple replacement or merge them???
				// FIXME: Currently, it uses MERGE. If two graphs refer different matching for the same correspondence
				// there is no resolve for this !! 
				// If there are also constrain imposed so far, those information is not built into the graph / mapping
				// the model has much more information than just the matching of its correspondence. Let use model
				Map<String, MappingTarget> childMapping = GraphUtil
						.getAllMappingTargetID(childCluster);

				return GraphUtil.merge(currentCluster, childMapping);
			} else {
				throw new AssertionError("No result from child. Can't propagate");
			}
		} else {
			throw new AssertionError("Exceptional Result");
		}
	}

	/**
	 * Build a graph that represent the correspondence involved in this node.
	 * All correspondence is collected from each node
	 * 
	 * @param htNode
	 * @param originalGraph
	 * @return
	 */
	private GeneralGraph buildCluster(Node htNode, GeneralGraph originalGraph) {
		String clusterLabel = htNode.getLabel();

		Matcher matcher = Constant.HYPERGRAPH_CLUSTER_LABEL
				.matcher(clusterLabel);

		// FIXME : Create a number of mapping target
		// At the end, create a cluster.
		// Todo what is the assocaited id of a cluster now? The label of a
		// subgraph should be the ID of the node
		// then we join the correspondence ID at n us fonction of the problem of
		// the overlapping
		// each correspondence can be described by a single variable, not
		// necessarily the one in this edge.
		// Should we compute a composition of states if we move from source to
		// target??
		// Because each state must corresponds to 1 also in the first graph.
		// We need to normalize the graph

		Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();

		if (matcher.find()) {
			String vars = matcher.group(1);
			String[] varsArray = vars.split(",");

			for (String varName : varsArray) {
				varName = varName.trim();

				// FIXME : remove this assertion on occurrence, because a
				// variable may be not found inside of
				// the cluster
				// FIXME : re-think about the case of overlapping. Do we use two
				// separate graphs?
				// But one correLabel may correspond to two correspondence ids,
				// because the link is updated inside
				@SuppressWarnings("unchecked")
				List<String> circleID = (List<String>) circleAndVar
						.getKey(varName); // the key is collection type

				assert (circleID != null && !circleID.isEmpty()); // TODO
																	// Should it
																	// be only
																	// one????

				for (String mappingTargetID : circleID) {

					MappingTarget mappingTarget = GraphUtil
							.getMappingTargetByID(mappingTargetID,
									originalGraph);
					assert mappingTarget != null;

					mappingTargets.add(mappingTarget);
				}
			}
		}

		// An empty cluster means the label matched nothing, or it named no variables with targets.
		assert (!mappingTargets.isEmpty());

		GeneralGraph cluster = UtilManager.graphBuilder()
				.buildGeneralGraphByMappingTargetID(mappingTargets,
						originalGraph);

		return cluster;
	}

	@Override
	public Object visit(Edge edge, Object aux) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object visit(DirectedGraph dgraph, Object aux) {
		// The hypertree must be stored before visitGraph, because visitGraph and every node visit
		// read it.
		hypertree = dgraph;
		return visitGraph(aux);
	}

	public List<ASPModel> getModelResults() {
		return modelResults;
	}

	@Override
	public Object visit(GeneralGraph graph, Object aux) {
		hypertree = graph;
		return visitGraph(aux);
	}

	/**
	 * Resets the state that belongs to one traversal, so the same visitor can walk several
	 * hypertrees. circleAndVar is kept from an earlier call when aux is not a BidiMap.
	 */
	private Object visitGraph(Object aux) {
		internalVisitor = new CountCorrespondenceHypertreeVisitor(this.hypertree);

		feedbackedCorrespondencesBoard.reset();

		if (aux instanceof BidiMap)
			circleAndVar = (BidiMap) aux;

		assert circleAndVar != null;

		modelResults = new ArrayList<ASPModel>();

		// The root is always assumed to be node id 1.
		int root = 1;
		Node startNode = hypertree.getNode(root);

		assert (startNode != null);

		return visit(startNode, aux);
	}

	public List<GeneralGraph> getNodeClusters() {
		return nodeClusters;
	}

	/**
	 * Keeps a graph and a model under separate keys. bottomUp can store only one of them, while
	 * feedbackOrHold stores exactly one.
	 */
	private class FeedbackResult extends GenericData {

		public void saveGraph(GeneralGraph graph) {
			put("graph", graph);
		}

		public GeneralGraph getGraph() {
			return (GeneralGraph) get("graph");
		}

		public void saveASPModel(ASPModel aspModel) {
			put("aspModel", aspModel);
		}

		public ASPModel getASPModel() {
			return (ASPModel) get("aspModel");
		}

		public boolean hasASPModel() {
			return has("aspModel");
		}

		public boolean hasGraph() {
			return has("graph");
		}

		public boolean hasResult() {
			if (hasASPModel() || hasGraph()) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * When both a model and a graph are stored, the model's graph takes priority.
		 */
		public GeneralGraph getResult() {
			// TODO : Should merge the graph with the current result

			if (hasASPModel()) {
				return getASPModel().getModel();
			} else if (hasGraph()) {
				return getGraph();
			} else {
				return null;
			}
		}
	}

	public FeedbackProcessor getFbProcessor() {
		return fbProcessor;
	}

	public GeneralGraph getOriginalGraph() {
		return originalGraph;
	}
}
