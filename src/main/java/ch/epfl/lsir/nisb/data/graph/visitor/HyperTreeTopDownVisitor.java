package ch.epfl.lsir.nisb.data.graph.visitor;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessor;
import ch.epfl.lsir.nisb.configuration.Constant;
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
import java.util.Observable;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.commons.collections.BidiMap;

/**
 * Recursive depth-first, top-down traversal of a hypertree from node 1, running the given feedback
 * processor on each node's cluster before its sons.
 */
public class HyperTreeTopDownVisitor extends Observable implements
	GraphElementVisitor {
    private GeneralGraph originalGraph;
    private DirectedGraph hypertree;

    // Maps lists of mapping target IDs to the variable names used in the
    // labels of the hypertree nodes
    private BidiMap circleAndVar;

    private FeedbackBoard feedbackedCorrespondencesBoard = new FeedbackBoard();

    /**
     * This field is used to call run method and get result from a
     * selected/desired algorithm
     */
    private FeedbackProcessor fbProcessor;

    // Results of every feedback run
    private List<ASPModel> modelResults = new ArrayList<ASPModel>();

    public HyperTreeTopDownVisitor(GeneralGraph originalGraph,
	    FeedbackProcessor fbProcessor) {
	this.originalGraph = originalGraph;
	this.fbProcessor = fbProcessor;
    }

    @Override
    public Object visit(Node node, Object aux) {
	assert hypertree != null;
	assert node != null;

	// Build current cluster

	GeneralGraph currentCluster = buildCluster(node, originalGraph);
	// run feedback on the current cluster
	ASPModel currentResult = fbProcessor.runFeedback(currentCluster,
		feedbackedCorrespondencesBoard);
	if (currentResult != null) {
	    modelResults.add(currentResult);
	    setChanged();
	    notifyObservers(currentResult);
	}

	if (!node.hasSon())
	    return null;// leaf node

	// traverse all sons of the node if any
	for (Integer son : node.getSons()) {
	    assert hypertree.containsNode(son);
	    Node sonNode = hypertree.getNode(son);
	    sonNode.accept(this, aux);
	}

	return null;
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

    private Object visitGraph(Object aux) {
	// Init
	feedbackedCorrespondencesBoard.reset();
	modelResults.clear();

	// Without a BidiMap in aux, the mapping from the previous traversal is reused.
	if (aux instanceof BidiMap) {
	    circleAndVar = (BidiMap) aux;
	}
	assert circleAndVar != null;

	// The node which has id = 1 is the root of the hypertree
	int root = 1;
	Node startNode = hypertree.getNode(root);

	assert startNode != null;

	return visit(startNode, aux);
    }

    private GeneralGraph buildCluster(Node htNode, GeneralGraph originalGraph) {
	String clusterLabel = htNode.getLabel();
	Matcher matcher = Constant.HYPERGRAPH_CLUSTER_LABEL
		.matcher(clusterLabel);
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

}
