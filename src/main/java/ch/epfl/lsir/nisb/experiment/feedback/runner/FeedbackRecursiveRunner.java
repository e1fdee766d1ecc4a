/*
 * Applies feedback bottom-up over nested subgraphs of a copy of the generated graph. Recursion
 * narrows the graph with GraphUtil.getSubGraph on its last ID until three or fewer nodes remain,
 * processes that graph, and on the way back injects the board's feedback into each larger graph
 * before processing it. Processing splits a graph into factor-graph clusters and solves each with
 * a hypertree processor or a plain ASP processor, depending on its mapping size. The resulting
 * models then update a partial graph, and a full-graph processor runs from it. One feedback board
 * is shared by every level.
 */
package ch.epfl.lsir.nisb.experiment.feedback.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackFullGraphProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackHyperTreeProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackPartialGraphProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessorFactory;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackRecursiveRunner extends FeedbackRunner {
    /**
     * Instance initializers run after the super constructor, so dataModel is already set here.
     */
    private String feedbackBoardCsvFileName = StringUtil.combinePaths(this.dataModel.evalFolder(), "feedbacks.csv");

    private String csvFileName;

    public FeedbackRecursiveRunner(DataModel dataModel) {
        super(dataModel);

        // The threshold is part of the file name, so runs with different thresholds write separate
        // files.
        csvFileName = StringUtil.combinePaths(dataModel.evalFolder(), "asp_network_recursive_" + FeedbackConfiguration.HYPERTREE_THRESHOLD + ".csv");
    }

    @Override
    protected void feedback() {
        // Recursion works on a copy, while the processors in baseStep still read the data model's
        // graphs directly.
        recursiveStep((GeneralGraph) dataModel.getGenGraph().clone());
    }

    private void recursiveStep(GeneralGraph graph) {
        // Termination relies on getSubGraph returning a graph with fewer nodes each time.
        if (graph.getNodeCount() <= 3) {
            baseStep(graph);
        } else {
            GeneralGraph subGraph = GraphUtil.getSubGraph(graph, graph.getLastID());
            recursiveStep(subGraph);

            // inject feedbacks to the graph
            feedbackBoard.updateToGraph(graph);

            // The larger graph is solved only after its subgraph, so it already carries the
            // feedback injected from the smaller level.
            baseStep(graph);
        }
    }

    private void baseStep(GeneralGraph graph) {
        ClusterGraphModel clusterModel = new FactorGraphModel(graph);
        List<GeneralGraph> clusters = clusterModel.getClusterGraphs();
        List<ASPModel> solutionmodels = new ArrayList<>();

        for (GeneralGraph cluster : clusters) {
            ASPModel model;
            // Strictly greater: a cluster whose mapping size equals the threshold goes to the
            // plain ASP processor.
            if (cluster.getMappingSize() > FeedbackConfiguration.HYPERTREE_THRESHOLD) {
                FeedbackHyperTreeProcessor fbHT = new FeedbackHyperTreeProcessor(dataModel, dataModel.getGenGraph(), dataModel.getGoldenGraph());

                model = fbHT.runFeedback(cluster, feedbackBoard);
                fbHT.getFeedbackFacts();

            } else {
                FeedbackProcessor fb = FeedbackProcessorFactory.create(
                        FeedbackProcessorFactory.FeedbackProcessorType.ASP, this.dataModel);

                // asp model for the network
                model = fb.runFeedback(cluster, feedbackBoard);

                fb.getFeedbackFacts();
            }

            // A cluster without a model is only logged and left out of solutionmodels, though it
            // stays in the clusters given to the partial processor.
            if (model != null) {
                List<ASPModel> aspModels = new ArrayList<>();
                aspModels.add(model);
                solutionmodels.add(model);
                saveModels(aspModels, model, null, "evalRecursive_Info_Feedback");

                // The board is saved after every solved cluster, so the file reflects the facts
                // gathered so far.
                UtilManager.statisticsUtil().saveFeedbacks(feedbackBoardCsvFileName, feedbackBoard.getListFacts());
            } else {
                System.err.println("Cluster " + cluster.getId() + " has no model!");
            }
        }

        // build the new partial graph
        FeedbackPartialGraphProcessor fbGraph = new FeedbackPartialGraphProcessor(dataModel.getGenGraph(), dataModel.getGoldenGraph(), clusters, csvFileName);
        fbGraph.setFeedbackBoard(feedbackBoard);

        fbGraph.updateParitalGraph(solutionmodels);
        GeneralGraph partialGraph = fbGraph.getPartialGraph();

        // takeover the num of feedback from previous step asps
        int numOfFeedback = fbGraph.getNumOfFeedback();

        double totalMappingSize = fbGraph.getTotalMappingSize();

        // Writes to the same CSV file as the partial step.
        FeedbackFullGraphProcessor fullFBGraph = FeedbackFullGraphProcessor.create(partialGraph, dataModel.getGoldenGraph(), feedbackBoard, csvFileName);

        fullFBGraph.run(numOfFeedback, totalMappingSize);
    }

    /**
     * Left empty because each level builds its own clusters in baseStep; the field stays unset for
     * skipping1.
     */
    @Override
    protected void clustering() {
    }
}
