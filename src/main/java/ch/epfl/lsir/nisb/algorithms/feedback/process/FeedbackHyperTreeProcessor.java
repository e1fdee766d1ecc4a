/*
 * Solves feedback for one cluster through a hypertree decomposition. The cluster is written as a
 * hypergraph file in a temp folder under the dataset's output folder, an external hypertree tool
 * turns it into a tree file, and that file is read back. The tree is then walked top-down in BFS
 * order by a visitor that collects ASP models, feedback facts and the updated board.
 * FeedbackPartialGraphProcessor merges the collected models into a partial graph, which is wrapped
 * in the returned ASPModel. The two mutable fields keep only the latest call's results for the
 * getters.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterHypergraph;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeTopDownBFSVisitor;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphReader;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedbackHyperTreeProcessor extends FeedbackProcessor {
    /**
     * Starts empty and is replaced by the visitor's board on each runFeedback call.
     */
    private FeedbackBoard feedbackedCorrespondences = new FeedbackBoard();
    private DataModel dataset;
    private GeneralGraph originalGraph;
    private GeneralGraph originalGoldenGraph;
    private List<AbstractFact> feedbackFacts = new ArrayList<>();

    public FeedbackHyperTreeProcessor(DataModel dataset, GeneralGraph originalGraph, GeneralGraph originalGoldenGraph) {
        this.dataset = dataset;
        this.originalGraph = originalGraph;
        this.originalGoldenGraph = originalGoldenGraph;
    }

    @Override
    public ASPModel runFeedback(GeneralGraph cluster) {
        // Delegates with a fresh empty board, so no earlier feedback is visible to this run.
        return runFeedback(cluster, new FeedbackBoard());
    }

    @Override
    public ASPModel runFeedback(GeneralGraph cluster, FeedbackBoard feedbackBoard) {
        String tempFolder = StringUtil.combinePaths(dataset.outputFolder(), "temp");
        String hyperGraphFile = StringUtil.generateHyperGraphFileName(tempFolder, cluster.getId());

        // write the cluster as a hypergraph
        GraphPrinterHypergraph graphWriter = new GraphPrinterHypergraph();
        // The writer object is kept because the circle-and-variable data it gathers while printing
        // is passed to the visitor later.
        graphWriter.print(cluster, hyperGraphFile);

        // sanity check
        assert StringUtil.isFileExist(hyperGraphFile);

        // File names derive from the cluster ID, so repeated runs on the same cluster overwrite
        // the same temp files.
        String hyperTreeFile = StringUtil.generateHyperTreeFileName(tempFolder, cluster.getId());
        // The timer brackets only the external decomposition, logged under the label "htdecomp".
        UtilManager.timer().startTimer();
        UtilManager.hyperTreeUtil().runHyperTree(hyperGraphFile, hyperTreeFile);
        UtilManager.timer().stopTimer("htdecomp",
                "Hypertree Decomposition time " + hyperTreeFile);

        // sanity check
        assert StringUtil.isFileExist(hyperTreeFile);

        // read in hypertree graph
        GeneralGraph hyperTree = null;
        // If reading fails, the exception is printed and hyperTree stays null; the assert below
        // catches that only when assertions are enabled.
        try {
            hyperTree = new GraphReader(hyperTreeFile).getGraph();
        } catch (IOException e) {
            e.printStackTrace();
        }
        assert hyperTree != null;

        // traverse the hypertree top-down in BFS order
        HyperTreeTopDownBFSVisitor hptVisitor = new HyperTreeTopDownBFSVisitor(dataset, originalGraph,
                originalGoldenGraph);
        // The board must be set before accept so that the traversal sees feedback from outside
        // this cluster.
        hptVisitor.setFeedbackedCorrespondencesBoard(feedbackBoard);
        hyperTree.accept(hptVisitor, graphWriter.getCircleAndVar());

        //obtain the feedback corrs in this component
        feedbackedCorrespondences = hptVisitor.getFeedbackedCorrespondencesBoard();

        // Every cluster shares this evaluation CSV, and the partial-graph processor appends rows
        // to it.
        String csvFileName = StringUtil.combinePaths(dataset.evalFolder(), "hypertree_network.csv");

        List<ASPModel> models = hptVisitor.getModelResults();
        feedbackFacts = hptVisitor.getFeedbackFacts();
        // update the partial graph with the resulting models
        FeedbackPartialGraphProcessor fbGraph = new FeedbackPartialGraphProcessor(originalGraph, originalGoldenGraph,
                hptVisitor.getClusters(), csvFileName);
        // The board must be set before updateParitalGraph, because each model update calls
        // updateToGraph on it. The constructor has already written the initial row.
        fbGraph.setFeedbackBoard(feedbackedCorrespondences);
        fbGraph.updateParitalGraph(models);
        // Pairs the input cluster with its golden counterpart, the merged partial graph and the
        // feedback count accumulated over all models.
        ASPModel finalModel = new ASPModel(cluster, UtilManager.graphBuilder().findGoldenCluster(originalGoldenGraph, cluster),
                fbGraph.getPartialGraph(), fbGraph.getNumOfFeedback());
        return finalModel;
    }

    @Override
    public FeedbackBoard getFeedbackedCorrespondences() {
        return feedbackedCorrespondences;
    }

    @Override
    public List<AbstractFact> getFeedbackFacts() {
        return feedbackFacts;
    }
}
