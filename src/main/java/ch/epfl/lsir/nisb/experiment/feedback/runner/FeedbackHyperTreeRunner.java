/*
 * Runs feedback by decomposing the generated graph into a hypertree. The generated graph is
 * written as a hypergraph file, an external hypertree utility turns it into a GML tree, and that
 * tree is read back and walked top-down breadth-first to produce ASP models and clusters. The
 * visitor's models update a partial graph against the shared feedback board. A full-graph
 * processor then continues from that partial graph, carrying over the feedback count and total
 * mapping size.
 */
package ch.epfl.lsir.nisb.experiment.feedback.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackFullGraphProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackPartialGraphProcessor;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterHypergraph;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeTopDownBFSVisitor;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphReader;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;
import java.util.Collections;

public class FeedbackHyperTreeRunner extends FeedbackRunner {
    /**
     * CSV name under which the visitor's models are saved in the eval folder.
     */
    private String resultName = "evalASP_Info_Feedback_HyperTree";

    public FeedbackHyperTreeRunner(DataModel dataModel) {
        super(dataModel);
    }

    @Override
    protected void feedback() {
        String csvFileName = StringUtil.combinePaths(dataModel.evalFolder(), "user_effort.csv");

        // generate hypertree
        String hyperGraphFile = StringUtil.combinePaths(dataModel.tempFolder(), "hypergraph.txt");
        GraphPrinterHypergraph graphWriter = new GraphPrinterHypergraph();
        // The writer is kept after printing because its getCircleAndVar result is handed to the
        // tree visitor below.
        graphWriter.print(dataModel.getGenGraph(), hyperGraphFile);
        String hyperTreeFile = StringUtil.combinePaths(dataModel.tempFolder(), "hypertree.gml");

        UtilManager.hyperTreeUtil().runHyperTree(hyperGraphFile, hyperTreeFile);
        // Only checked when assertions are enabled; otherwise a missing file shows up as a read
        // failure below.
        assert StringUtil.isFileExist(hyperTreeFile);

        GeneralGraph hyperTree = null;
        // On a read failure the stack trace is printed and hyperTree stays null; the assert below
        // stops there only when assertions are enabled.
        try {
            hyperTree = new GraphReader(hyperTreeFile).getGraph();
        } catch (IOException e) {
            e.printStackTrace();
        }
        assert hyperTree != null;

        // traverse hypertree, top down bfs
        HyperTreeTopDownBFSVisitor hptVisitor = new HyperTreeTopDownBFSVisitor(dataModel, dataModel.getGenGraph(), dataModel.getGoldenGraph());
        // The visitor writes into the same board the runner owns, so the processors below see its
        // feedback.
        hptVisitor.setFeedbackedCorrespondencesBoard(feedbackBoard);

        hyperTree.accept(hptVisitor, graphWriter.getCircleAndVar());
        UtilManager.statisticsUtil().saveModels(hptVisitor.getModelResults(), null, dataModel.evalFolder(), resultName);

        FeedbackPartialGraphProcessor fbGraph = new FeedbackPartialGraphProcessor(
                dataModel.getGenGraph(), dataModel.getGoldenGraph(), hptVisitor.getClusters(),
                csvFileName);
        fbGraph.setFeedbackBoard(feedbackBoard);

        // Must run before getPartialGraph, getNumOfFeedback and getTotalMappingSize, which read
        // the state this update builds.
        fbGraph.updateParitalGraph(hptVisitor.getModelResults());
        GeneralGraph partialGraph = fbGraph.getPartialGraph();

        int numOfFeedback = fbGraph.getNumOfFeedback();

        double totalMappingSize = fbGraph.getTotalMappingSize();
        // Reuses the same board and CSV file, and run receives the partial step's counts so the
        // full-graph phase continues from them.
        FeedbackFullGraphProcessor fullFBGraph = FeedbackFullGraphProcessor.create(partialGraph,
                dataModel.getGoldenGraph(), feedbackBoard, csvFileName);
        fullFBGraph.run(numOfFeedback, totalMappingSize);
    }


    /**
     * The clusters of the feedback come from the hypertree visitor; here the whole generated graph
     * is the only cluster, so skipping1 draws the skipped correspondences from all of it.
     */
    @Override
    protected void clustering() {
        clusters = Collections.singletonList(dataModel.getGenGraph());
    }
}
