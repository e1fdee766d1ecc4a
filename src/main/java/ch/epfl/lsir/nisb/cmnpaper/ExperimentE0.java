/*
 * Compares random and hybrid automatic feedback on a clustered mapping graph and stores their
 * results step by step. run loads the generated graph, splits it into cluster graphs with a factor
 * graph model, builds a new graph from the original and its clusters, and loads the golden graph.
 * constraintFeedback runs AutoFeedback against the golden graph twice, each time on its own clone,
 * and saves each run's network states. It then joins the two runs by step into one "Compare" table
 * in the dataset's evaluation folder.
 */
package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.feedback.AutoFeedback;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBusinessPartner;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetPurchaseOrder;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerOld;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.result.FeedbackCompareFullEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.FeedbackEvaluator;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExperimentE0 {

    private Dataset dataset;

    private static boolean DEBUG = true;

    private static Random r = new Random();

    private static int numOfTest = 50;

    int numOfCluster = 21;

    private String extension = "";

    public ExperimentE0(Dataset dataset) {
        this.dataset = dataset;
    }

    /**
     * Only the purchase-order dataset runs; testcase1 and testcase2 hold the other two datasets.
     */
    public static void main(String[] args) {
        testcase3();
    }

    public static void testcase1() {
        ExperimentE0 experiment = new ExperimentE0(new DatasetBusinessPartnerOld());
        experiment.run();
    }

    public static void testcase2() {
        ExperimentE0 experiment = new ExperimentE0(new DatasetBusinessPartner());
        experiment.run();
    }

    public static void testcase3() {
        ExperimentE0 experiment = new ExperimentE0(new DatasetPurchaseOrder());
        experiment.run();
    }

    public void run() {
        GeneralGraph graph = new DataAccess(dataset.genXML()).getMicroMapping();

        FactorGraphModel model = new FactorGraphModel(graph);
        List<GeneralGraph> clusters = model.getClusterGraphs();
        // This graph, built from the original graph and its clusters, is the one that receives
        // feedback; the full graph is not used after this.
        GeneralGraph partialGraph = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(graph, clusters);

        GeneralGraph goldenGraph = new DataAccess(dataset.goldenXML()).getMicroMapping();

        constraintFeedback(partialGraph, goldenGraph);

    }

    /**
     * Compare the random and the hybrid feedback methods.
     * 
     * @param graph the clustering graph
     * @param goldenGraph the golden graph
     */
    private void constraintFeedback(GeneralGraph graph, GeneralGraph goldenGraph) {
        try {
            List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();

            System.out.println("Random run:");
            // Each run works on its own clone, so the hybrid run does not start from a graph that
            // the random run has already changed.
            GeneralGraph feedbackGraph = (GeneralGraph) graph.clone();
            AutoFeedback autoFeedback = new AutoFeedback(feedbackGraph, goldenGraph);
            autoFeedback.runRandom();
            List<NetworkStateStatistic> randomResult = autoFeedback.getNetworkStates();
            save(randomResult, "Random");

            System.out.println(autoFeedback.getMappingSize());

            System.out.println("Hybrid run:");
            feedbackGraph = (GeneralGraph) graph.clone();
            autoFeedback = new AutoFeedback(feedbackGraph, goldenGraph);
            autoFeedback.run(5, false);
            List<NetworkStateStatistic> hybridDesResult = autoFeedback.getNetworkStates();
            save(hybridDesResult, "Hybrid");

            // Steps are paired by index over the random run's length, so the hybrid list must be
            // at least as long. If it is shorter, get throws, the catch prints the trace and the
            // Compare table is not written.
            for (int i = 0; i < randomResult.size(); i++) {
                int random = randomResult.get(i).getNo();
                int problemDes = 0;
                int correctAsc = 0;
                int confidentAsc = 0;
                int entropyDes = 0;
                int hybridDes = hybridDesResult.get(i).getNo();

                // The step index is passed as the perfect count, and strategies not run here are
                // passed as 0. At step 3, for example, the row holds perfect 3, the random and
                // hybrid counts from state 3, and zeros for the rest.
                int perfect = i;
                List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();

                FeedbackCompareFullEvaluator evalResult = new FeedbackCompareFullEvaluator(perfect, problemDes, correctAsc,
                        random, confidentAsc, entropyDes, hybridDes);
                res4item.add(evalResult.evaluateResult(null));
                evalResults.add(res4item);
            }
            Persistence.save(dataset.evalFolder(), "", "Compare", evalResults, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one row per network state, numbered from 0 in list order, to a file named by fileName
     * in the dataset's evaluation folder.
     */
    private void save(List<NetworkStateStatistic> netStates, String fileName) throws IOException {
        List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();
        int i = 0;
        for (NetworkStateStatistic state : netStates) {
            List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();
            FeedbackEvaluator evalResult = new FeedbackEvaluator(i++, state);
            res4item.add(evalResult.evaluateResult(null));
            evalResults.add(res4item);
        }
        Persistence.save(dataset.evalFolder(), "", fileName, evalResults, true);
    }
}
