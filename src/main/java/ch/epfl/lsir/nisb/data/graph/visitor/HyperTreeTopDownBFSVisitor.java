package ch.epfl.lsir.nisb.data.graph.visitor;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackHyperTreeProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessorFactory;
import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.DirectedGraph;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.OneViolationModel;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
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
 * Visits the nodes of a hypertree in breadth-first order from node 1, builds a cluster of
 * correspondences for each node and runs feedback on it, notifying observers after every non-null
 * result and once more, with no argument, when the traversal ends.
 */
public class HyperTreeTopDownBFSVisitor extends Observable implements
	GraphElementVisitor {

    public enum STRATEGY {
	/**
	 * Run the ASP feedback separately for each violation of a cluster.
	 */
	EACH_VIOLATION,

	/**
	 * Clusters are collected in a Queue until their total number of
	 * correspondences not yet fed back would exceed the threshold. The
	 * union of the queued clusters is then fed back at once (with the
	 * hypertree processor if its correspondences exceed the threshold,
	 * otherwise with ASP), and the Queue is cleared. Repeated until all
	 * clusters are visited.
	 */
	QUEUE
    }

    /**
     * If strategy is QUEUE, the Queue is fed back once adding the next
     * cluster would bring the total correspondences above corrThreshold.
     */
    private static final int corrThreshold = FeedbackConfiguration.HYPERTREE_THRESHOLD;

    private STRATEGY strategy = STRATEGY.QUEUE;

    private DataModel dataset;

    // Contain correspondences, nodes and edges information that is used to
    // build cluster
    private GeneralGraph originalGraph;

    private GeneralGraph goldenGraph;

    // The hypertree will be used to traverse in top-down BFS scheme
    private DirectedGraph hypertree;

    // Maps lists of mapping target IDs to the variable names used in the
    // labels of the hypertree nodes
    private BidiMap circleAndVar;

    private FeedbackBoard feedbackedCorrespondencesBoard = new FeedbackBoard();

    /**
     * This field is used to call run method and get result from a
     * selected/desired algorithm with the help of the FeedbackProcessorFactory
     * class
     */
    private FeedbackProcessor fbProcessor;

    // Results of every feedback run
    private List<ASPModel> modelResults = new ArrayList<ASPModel>();

    private List<AbstractFact> feedbackFacts = new ArrayList<AbstractFact>();

    private int totalCorrs = 0;
    private List<GeneralGraph> clusters = new ArrayList<GeneralGraph>();

    /**
     * Queue that is used to store clusters that are fed back together in case
     * of strategy is Queue
     */
    private List<GeneralGraph> clusterQueue = new ArrayList<GeneralGraph>();

    public HyperTreeTopDownBFSVisitor(DataModel dataset,
	    GeneralGraph originalGraph, GeneralGraph goldenGraph) {
	this.dataset = dataset;
	this.originalGraph = originalGraph;
	this.goldenGraph = goldenGraph;
    }

    @Override
    public Object visit(Node node, Object aux) {
	assert hypertree != null;
	assert node != null;

	// Build current cluster
	GeneralGraph currentCluster = buildCluster(node, originalGraph);

	switch (strategy) {
	case EACH_VIOLATION:
	    feedbackEachViolation(currentCluster);
	    break;
	case QUEUE:
	    feedbackByQueue(currentCluster);
	    break;
	default:
	    throw new AssertionError("Exceptional case");
	}

	// bfs traversal already handles the traversal part

	return null;
    }

    private void feedbackEachViolation(final GeneralGraph currentCluster) {
	ClusterGraphModel model = new OneViolationModel(currentCluster);
	List<GeneralGraph> violations = model.getClusterGraphs();
	clusters.addAll(violations);

	ASPModel currentResult;

	for (GeneralGraph violation : violations) {

	    // There is no hypertree here

	    fbProcessor = FeedbackProcessorFactory.create(
		    FeedbackProcessorFactory.FeedbackProcessorType.ASP, dataset);

	    long start = System.currentTimeMillis();
	    currentResult = fbProcessor.runFeedback(violation,
		    feedbackedCorrespondencesBoard);

	    long end = System.currentTimeMillis();
	    System.out.println("Feedback ASP time: "
		    + String.valueOf(end - start));

	    if (currentResult != null) {
		modelResults.add(currentResult);
		implicitFeedback(fbProcessor.getFeedbackFacts());
		feedbackFacts.addAll(fbProcessor.getFeedbackFacts());
		setChanged();
		notifyObservers(currentResult);
	    }
	}
    }

    private void feedbackByQueue(final GeneralGraph currentCluster) {
	// The queue is flushed before adding only if it is non-empty, so a cluster that alone exceeds
	// corrThreshold is still queued and later sent to the hypertree processor. Example: with a
	// threshold of 100, totalCorrs 80 and a cluster of 30, the 80 are fed back first and the queue
	// restarts at 30.
	if (totalCorrs + currentCluster.getMappingSizeNotFeedbackYet() > corrThreshold
		&& !clusterQueue.isEmpty()) {
	    startFeedbackForQueue();
	}

	// The count is read before feedback runs, so it reflects the board state at queue time;
	// correspondences fed back by an earlier queued cluster may still be counted here.
	totalCorrs += currentCluster.getMappingSizeNotFeedbackYet();
	clusterQueue.add(currentCluster);

	/*
	 * A single cluster above corrThreshold stays alone in the queue and is
	 * later handled by the hypertree processor in
	 * {@link #startFeedbackForQueue()}
	 */
    }

    private void startFeedbackForQueue() {
	GeneralGraph unionCluster = UtilManager.graphBuilder()
		.buildGeneralGraphByMappingTargetID(originalGraph, clusterQueue);
	clusters.add(unionCluster);
	ASPModel currentResult;

	// totalCorrs can exceed the threshold only when one cluster was queued alone, since any
	// addition that would cross it first flushes a non-empty queue.
	if (totalCorrs > corrThreshold) {
	    fbProcessor = new FeedbackHyperTreeProcessor(dataset,
		    originalGraph, goldenGraph);

	    long start = System.currentTimeMillis();
	    currentResult = fbProcessor.runFeedback(unionCluster,
		    feedbackedCorrespondencesBoard);
	    long end = System.currentTimeMillis();
	    System.out.println("Feedback Hypertree time: "
		    + String.valueOf(end - start));

	} else {

	    fbProcessor = FeedbackProcessorFactory.create(
		    FeedbackProcessorFactory.FeedbackProcessorType.ASP, dataset);

	    long start = System.currentTimeMillis();
	    currentResult = fbProcessor.runFeedback(unionCluster,
		    feedbackedCorrespondencesBoard);

	    long end = System.currentTimeMillis();
	    System.out.println("Feedback ASP time: "
		    + String.valueOf(end - start));
	}

	if (currentResult != null) {
	    modelResults.add(currentResult);

	    // Implicit feedback runs before the facts are recorded and before observers are notified,
	    // so observers already see the updated correspondences.
	    implicitFeedback(fbProcessor.getFeedbackFacts());
	    feedbackFacts.addAll(fbProcessor.getFeedbackFacts());
	    setChanged();
	    notifyObservers(currentResult);
	}

	// Reset even when feedback returned null, so a failed run never carries its clusters into the
	// next batch.
	totalCorrs = 0;
	clusterQueue.clear();
    }

    /**
     * For each include fact, every other correspondence on the same schema edge, in either
     * direction, that maps a different attribute onto the same target attribute gets feedback type
     * 2. Non-include facts are ignored.
     */
    private void implicitFeedback(List<AbstractFact> facts) {
	for (AbstractFact fact : facts) {
	    if (fact instanceof IncludeFact) {
		String edgeLabel = GraphUtil.getEdgeID(
			fact.getSourceSchemaID(), fact.getTargetSchemaID());

		if (originalGraph.containsEdge(edgeLabel)) {
		    for (Map.Entry<String, MappingTarget> entry : originalGraph
			    .getEdge(edgeLabel).getMappings().entrySet()) {
			// The key is the attribute on the edge's source side, so the comparison against the
			// fact's source and target attributes is swapped for the reverse edge below.
			if (!entry.getKey().equals(fact.getSourceAtt())
				&& entry.getValue().getName() != null
				&& entry.getValue().getName()
					.equals(fact.getTargetAtt())) {
			    entry.getValue().getFeedbackInfo().setType(2);
			}
		    }
		}

		edgeLabel = GraphUtil.getEdgeID(fact.getTargetSchemaID(),
			fact.getSourceSchemaID());

		if (originalGraph.containsEdge(edgeLabel)) {
		    for (Map.Entry<String, MappingTarget> entry : originalGraph
			    .getEdge(edgeLabel).getMappings().entrySet()) {
			if (!entry.getKey().equals(fact.getTargetAtt())
				&& entry.getValue().getName() != null
				&& entry.getValue().getName()
					.equals(fact.getSourceAtt())) {
			    entry.getValue().getFeedbackInfo().setType(2);
			}
		    }
		}
	    }
	}
    }

    @Override
    public Object visit(Edge edge, Object aux) {
	throw new UnsupportedOperationException();
    }

    @Override
    public Object visit(DirectedGraph dgraph, Object aux) {
	hypertree = dgraph;
	return visitGraph(aux);
    }

    @Override
    public Object visit(GeneralGraph graph, Object aux) {
	hypertree = graph;
	return visitGraph(aux);
    }

    /**
     * Clears all per-run state so one visitor can traverse several hypertrees; the feedback board
     * is kept, so correspondences fed back in earlier runs stay fed back.
     */
    private Object visitGraph(Object aux) {
	// Init
	feedbackFacts.clear();
	clusters.clear();
	modelResults.clear();
	clusterQueue.clear();
	totalCorrs = 0;

	// A non-BidiMap aux keeps the mapping from the previous run; the first run must pass one.
	if (aux instanceof BidiMap) {
	    circleAndVar = (BidiMap) aux;
	}
	assert circleAndVar != null;

	// The node which has id = 1 is the root of the hypertree
	assert hypertree.containsNode(1);

	List<Node> bfs = hypertree.getBFSNodes(1);
	for (Node node : bfs) {
	    // Nodes are visited only through this list; visit(Node) does not descend, so each node is
	    // handled exactly once in BFS order.
	    node.accept(this, aux);
	}

	// compute feedback for the rest of the Queue
	if (!clusterQueue.isEmpty())
	    startFeedbackForQueue();

	setChanged();
	notifyObservers();
	return modelResults;
    }

    /**
     * Collects the mapping targets of every variable named in the node label. A label the pattern
     * does not match yields an empty set, which the assertion rejects.
     */
    private GeneralGraph buildCluster(Node htNode, GeneralGraph originalGraph) {
	String clusterLabel = htNode.getLabel();
	Matcher matcher = Constant.HYPERGRAPH_CLUSTER_LABEL
		.matcher(clusterLabel);
	// A set, so targets shared by several variables enter the cluster once.
	Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
	List<String> circleID;
	MappingTarget mappingTarget;
	if (matcher.find()) {
	    String vars = matcher.group(1);
	    for (String var : vars.split(",")) {
		var = var.trim();
		// get all MappingTargetIDs that belong to the variable
		circleID = (List<String>) circleAndVar.getKey(var);
		assert circleID != null && !circleID.isEmpty();
		for (String mappingTargetID : circleID) {
		    mappingTarget = GraphUtil.getMappingTargetByID(
			    mappingTargetID, originalGraph);
		    assert mappingTarget != null;
		    mappingTargets.add(mappingTarget);
		}
	    }
	}
	assert !mappingTargets.isEmpty();

	// build the cluster
	GeneralGraph cluster = UtilManager.graphBuilder()
		.buildGeneralGraphByMappingTargetID(mappingTargets,
			originalGraph);
	return cluster;
    }

    public List<ASPModel> getModelResults() {
	return modelResults;
    }

    public FeedbackProcessor getFbProcessor() {
	return fbProcessor;
    }

    public List<GeneralGraph> getClusters() {
	return clusters;
    }

    public void setFeedbackedCorrespondencesBoard(
	    FeedbackBoard feedbackedCorrespondencesBoard) {
	this.feedbackedCorrespondencesBoard = feedbackedCorrespondencesBoard;
    }

    public FeedbackBoard getFeedbackedCorrespondencesBoard() {
	return feedbackedCorrespondencesBoard;
    }

    public List<AbstractFact> getFeedbackFacts() {
	return feedbackFacts;
    }
}
