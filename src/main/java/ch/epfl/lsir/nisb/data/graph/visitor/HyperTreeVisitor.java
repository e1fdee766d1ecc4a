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
 * Visitor to traverse the hypertree in postorder and do feedback on each node cluster in the hypertree.
 * It builds the overall matching from its nodes
 * 
 */
public class HyperTreeVisitor extends Observable implements GraphElementVisitor {

    private FeedbackBoard feedbackedCorrespondencesBoard = new FeedbackBoard(); // a board for keeping all the correspondences that have been feedbacked in each cluster

    private BidiMap circleAndVar; // node id and a variable
    private DirectedGraph hypertree;
    private GeneralGraph originalGraph; // to search for mapping target by ID
    private FeedbackProcessor fbProcessor;
    
    private int minimumNumberofCorrespondenceToStartFeedback = 0;
    private CountCorrespondenceHypertreeVisitor internalVisitor;
    private List<ASPModel> modelResults = new ArrayList<ASPModel>();
    private List<GeneralGraph> nodeClusters;

    
    /**
     * initialize
     * @param originalGraph for searching for mapping target by id
     * @param feedbackProcessor perform the feedback
     */
    public HyperTreeVisitor(GeneralGraph originalGraph, FeedbackProcessor feedbackProcessor) {
        this.originalGraph = originalGraph;
        this.fbProcessor = feedbackProcessor;
    }
    
    @Override
    public Object visit(Node node, Object aux) {

        assert hypertree != null;
        assert node != null;
        assert internalVisitor != null;
        
        
        // get results from recursively visit sub nodes. DFS!
        List<Object> childResults = getSubResults(node, aux);
        
        // feedback or hold the feedback as required, take a set of partial morphisms from childResults if required
        // the result of the current node, be it is annotated graph or a graph
        Object currentResult = feedbackOrHold(node, aux, childResults); // hook up children results

        return bottomUp(currentResult, childResults);
    }
    
    /**
     * propagate the result model of current node to parent node 
     */
    private Object bottomUp(Object currentResult, List<Object> childResults) {
        FeedbackResult fbResult = new FeedbackResult();
        
        // cumulate all sub-results, i.e. annotated graphs. Cumulated result will be referenced for feedback later on
        if (currentResult instanceof FeedbackResult) {
            FeedbackResult curFbResult = ((FeedbackResult) currentResult);
            
            List<GeneralGraph> results = new ArrayList<GeneralGraph>();
            
            if (!curFbResult.hasResult()) {
                // Any result reaching this point came from feedbackOrHold, which always saves
                // either a graph or a model, so an empty result should not occur.
                assert false;
            }
            results.add(curFbResult.getResult());
            
            for (Object childResult : childResults) {
                if (!(childResult instanceof FeedbackResult)) {
                    assert false;
                }
                FeedbackResult childFbResult = (FeedbackResult) childResult;

                if (!childFbResult.hasResult()) {
                    assert false;
                }
                
                results.add(childFbResult.getResult());
                
                // A child may hand up a plain graph, or an ASPModel when the current node also
                // produced one. A child model under a held parent is therefore not expected.
                assert childFbResult.hasGraph() || (childFbResult.hasASPModel() && curFbResult.hasASPModel());
            }
            
            // When feedback ran here, the model's graph is replaced by the combination of this
            // cluster's result and every child result. The parent then sees the whole matched
            // subtree through getModel().
            if (curFbResult.hasASPModel()) {
                GeneralGraph combinedGraph = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(this.originalGraph, results.toArray(new GeneralGraph[0]));
                curFbResult.getASPModel().setModel(combinedGraph);
                fbResult.saveASPModel(curFbResult.getASPModel());
            } else {
                // When this node was held, its graph and the child graphs are unioned by mapping
                // target id instead.
                GeneralGraph mergedGraph = GraphUtil.unionGeneralGraphByMappingTargetID(this.originalGraph, results.toArray(new GeneralGraph[0]));
                fbResult.saveGraph(mergedGraph);
            }
        } else {
            throw new AssertionError("Cannot interpreter result");
        }
        
        return fbResult;
    }

    /**
     * run Iasp on the mapping from originalgraph of the current node given what have been feedbacked previously in its children node
     * @param aux passed on to count the correspondences of the current node
     * @param childResults these results also has an annotated model behind
     */
    private Object feedbackOrHold(Node node, Object aux, List<Object> childResults) {
        
        FeedbackResult fbResult = new FeedbackResult();
        
        /* a cluster consists of the set of mapping targets */
        GeneralGraph currentCluster = buildCluster(node,this.originalGraph); // build a sub-graph from original graph
        
        Integer corrsNum = (Integer) node.accept(this.internalVisitor, aux); // get the number of correspondences of the current node
        
        // A non-root cluster below the correspondence threshold is passed up as a plain graph,
        // with no feedback run on it. The root always runs feedback, so the overall result is
        // always an ASPModel. With the default threshold of 0, no count is below it, so every node
        // runs feedback.
        if (corrsNum < this.minimumNumberofCorrespondenceToStartFeedback && node.hasParent()) {
            fbResult.saveGraph(currentCluster);
        } else {
            GeneralGraph propagatedGraph;
            if (!childResults.isEmpty()) {
    
                /* propagate data */
                Map<String, MappingTarget> currentMapping = GraphUtil.getAllMappingTargetID(currentCluster);
                for (Object childResult : childResults) {
                    currentMapping = propagate(currentMapping, childResult);
                }
                
                propagatedGraph = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(currentMapping.values(), this.originalGraph);
            } else {
                propagatedGraph = currentCluster;
            }
            
            /* run feedback, use this information */
            Object currentResult = this.fbProcessor.runFeedback(propagatedGraph, this.feedbackedCorrespondencesBoard);
            if (currentResult instanceof ASPModel) {
                ASPModel resultingModel = (ASPModel) currentResult;

                // Observers are notified once per cluster that ran feedback, in postorder, before
                // the model is handed up to the parent.
                setChanged();
                notifyObservers(resultingModel);           
                
                fbResult.saveASPModel(resultingModel);
                this.modelResults.add(resultingModel);
            } else {
                assert false;
            }
        }
        
        return fbResult;
    }
    
    /**
     * forward
     * @param node
     * @param aux
     * @return the result of current cluste (graph) and partial matching for passing to parent cluster. DFS
     */
    private List<Object> getSubResults(Node node, Object aux) {
        List<Object> resultFromSons = new ArrayList<Object>();
        if (node.hasSon()) {
            for(Integer son : node.getSons()){
                assert this.hypertree.containsNode(son);
                Node sonNode = this.hypertree.getNode(son);
                Object result = sonNode.accept(this, aux);
                resultFromSons.add(result);
            }
        } else {
            return resultFromSons;
        }
        return resultFromSons;
    }

    /**
     * 
     * @param currentCluster maps of current mapping targets (i.e. graph)
     * @param resultFromSon set of mapping targets (i.e. graph)
     * @return update the maps of current mapping targets based on input
     */
    private Map<String, MappingTarget> propagate(Map<String, MappingTarget> currentCluster, Object resultFromSon) {
        if (resultFromSon instanceof FeedbackResult) {
            FeedbackResult childFBResult = (FeedbackResult) resultFromSon;
            if (childFBResult.hasASPModel()) {
                ASPModel feedbackedCluster = childFBResult.getASPModel();
                GeneralGraph feedbackedGraph = feedbackedCluster.getModel();
                Map<String, MappingTarget> feedbackedMapping = GraphUtil.getAllMappingTargetID(feedbackedGraph);
                // A feedbacked child supplements the current mapping with its confirmed targets,
                // by way of GraphUtil.suplement.
                return GraphUtil.suplement(currentCluster, feedbackedMapping);
            } else if (childFBResult.hasGraph()) {
                assert false : "";
                GeneralGraph childCluster = childFBResult.getGraph();
                Map<String, MappingTarget> childMapping = GraphUtil.getAllMappingTargetID(childCluster);
                // A held child's targets are merged instead of supplemented.
                return GraphUtil.merge(currentCluster, childMapping);
            } else {
                // something wrong here
                throw new AssertionError("No result from child. Can't propagate");
            }
        } else {
            throw new AssertionError("Exceptional Result");
        }
    }

    /**
     * 
     * @param htNode
     * @param originalGraph
     * @return a sub-graph constructed from the original graph by extracting a subset of mapping targets with their correspondent ids
     */
    private GeneralGraph buildCluster(Node htNode, GeneralGraph originalGraph) {
        String clusterLabel = htNode.getLabel();
        Matcher matcher = Constant.HYPERGRAPH_CLUSTER_LABEL.matcher(clusterLabel);
        Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
        // A label that does not match the pattern contributes no targets, and the assertion below
        // then fails.
        if (matcher.find()) { //label exists, obtain the set of variables
            String vars = matcher.group(1);
            
            String[] varsArray = vars.split(",");
            for (String var : varsArray) {
                var = var.trim();
                
                // circleAndVar maps circle ids to variables. The reverse lookup gets the list of
                // mapping-target ids bound to a cluster label variable.
                List<String> circleID = (List<String>) this.circleAndVar.getKey(var); // ids of the mapping targets bound to the variable
                
                assert circleID != null && !circleID.isEmpty();
                
                for (String mappingTargetID : circleID) {
                    MappingTarget mappingTarget = GraphUtil.getMappingTargetByID(mappingTargetID, originalGraph);
                    
                    assert mappingTarget != null;
                    
                    mappingTargets.add(mappingTarget);
                }
            }
        }
        
        // Every hypertree node must yield at least one mapping target. Otherwise an empty cluster
        // would be fed to feedback.
        assert !mappingTargets.isEmpty();
        GeneralGraph cluster = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(mappingTargets,originalGraph);
        
        return cluster;
    }

    
    @Override
    public Object visit(Edge edge, Object aux) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object visit(DirectedGraph dgraph, Object aux) {
        this.hypertree = dgraph;
        return visitGraph(aux);
    }
    
    public List<ASPModel> getModelResults() {
    	return this.modelResults;
    }

    @Override
    public Object visit(GeneralGraph graph, Object aux) {
        this.hypertree = graph;
        return visitGraph(aux);
    }

    private Object visitGraph(Object aux) {
        // The counter and the board are rebuilt for each hypertree, so the state of one visit does
        // not leak into the next.
        this.internalVisitor = new CountCorrespondenceHypertreeVisitor(this.hypertree); //store the number of correspondences of clusters in the hypertree
        this.feedbackedCorrespondencesBoard.reset();
        
        // An aux that is not a BidiMap leaves any circleAndVar from an earlier visit in place.
        if (aux instanceof BidiMap) {
            this.circleAndVar = (BidiMap) aux;
        }

        assert this.circleAndVar != null;
        
        // Results are replaced rather than cleared, so a list returned by getModelResults for an
        // earlier visit keeps its contents.
        this.modelResults = new ArrayList<ASPModel>();
        
        int root = 1; // id of the root node of the hypertree

        // Node id 1 is taken as the root of the hypertree. If the hypertree has no node with that
        // id, startNode is null and only the assertion below catches it.
        Node startNode = this.hypertree.getNode(root);
        
        assert startNode != null;
        
        return visit(startNode, aux);
    }
    
    public List<GeneralGraph> getNodeClusters() {
        return this.nodeClusters;
    }
    
    public FeedbackProcessor getFbProcessor() {
        return this.fbProcessor;
    }
    
    public GeneralGraph getOriginalGraph() {
        return this.originalGraph;
    }
    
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
            return hasASPModel() || hasGraph();
        }
        
        public GeneralGraph getResult() {
            if (hasASPModel()) {
                return getASPModel().getModel();
            } else if (hasGraph()) {
                return getGraph();
            } else {
                return null;
            }
        }
    }
}
