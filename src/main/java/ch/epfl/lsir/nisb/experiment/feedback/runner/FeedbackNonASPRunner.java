/*
 * Compares two automatic feedback strategies without ASP on the partial graph built from the
 * generated graph and the current clusters. The random and hybrid runs each work on their own
 * clone of that graph, so neither sees the other's edits, and each run's per-step network states
 * are saved. It then writes a comparison table with one row per random step, pairing the random
 * and hybrid counts.
 */
package ch.epfl.lsir.nisb.experiment.feedback.runner;

import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.feedback.AutoFeedback;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.result.FeedbackCompareFullEvaluator;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.ArrayList;
import java.util.List;

public class FeedbackNonASPRunner extends FeedbackRunner {
    /**
     * Base name of the comparison file; the builder constructor replaces it with the quality CSV
     * name.
     */
    private String csvCompareFileNameOnly = "Compare";

    public FeedbackNonASPRunner(DataModel dataModel) {
        super(dataModel);
    }

    FeedbackNonASPRunner(FeedbackRunnerBuilder builder) {
        super(builder);
        csvCompareFileNameOnly = builder.getCsvQualityName();
    }

    @Override
    protected void feedback() {
        // build partialGraph from general graph
        GeneralGraph partialGraph = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(dataModel.getGenGraph(), clusters);
        constraintFeedback(partialGraph, dataModel.getGoldenGraph());
    }

    /**
     * Compare the random and the hybrid feedback strategies
     *
     * @param graph       the input graph
     * @param goldenGraph the reference
     */
    private void constraintFeedback(GeneralGraph graph, GeneralGraph goldenGraph) {
        try {
            List<List<EvaluatorResult>> evalResults = new ArrayList<>();

            // Random
            System.out.println("Random run:");
            // Cloning keeps graph unchanged, so the hybrid run starts from the same state as the
            // random one.
            GeneralGraph feedbackGraph = (GeneralGraph) graph.clone();
            System.out.println("Graph size before random: " + feedbackGraph.getMappingSizeUndirected());
            AutoFeedback autoFeedback = new AutoFeedback(feedbackGraph, goldenGraph);
            autoFeedback.runRandom();
            List<NetworkStateStatistic> randomResult = autoFeedback.getNetworkStates();
            // append is false, so this file is overwritten on each run.
            this.save(randomResult, "Random", false);
            System.out.println("Auto feedback mapping size: " + autoFeedback.getMappingSize());
            System.out.println("Graph size after random: " + feedbackGraph.getMappingSizeUndirected());

            // Hybrid
            System.out.println("Hybrid run:");
            feedbackGraph = (GeneralGraph) graph.clone();
            System.out.println("Graph size before hybrid: " + feedbackGraph.getMappingSizeUndirected());
            autoFeedback = new AutoFeedback(feedbackGraph, goldenGraph);
            autoFeedback.run(5, false);
            List<NetworkStateStatistic> hybridDesResult = autoFeedback.getNetworkStates();
            save(hybridDesResult, "Hybrid", false);
            System.out.println("Graph size after hybrid: " + feedbackGraph.getMappingSizeUndirected());

            // Rows follow the random run's length; hybridDesResult needs at least as many entries,
            // or get throws and the catch below ends without writing the table.
            for (int i = 0; i < randomResult.size(); i++) {
                int random = randomResult.get(i).getNo();
                // The other strategy columns are filled with zero because only random and hybrid
                // run here.
                int problemDes = 0;
                int correctAsc = 0;
                int confidentAsc = 0;
                int entropyDes = 0;
                int hybridDes = hybridDesResult.get(i).getNo();

                List<EvaluatorResult> res4item = new ArrayList<>();
                FeedbackCompareFullEvaluator evalResult = new FeedbackCompareFullEvaluator(
                        i, problemDes, correctAsc, random, confidentAsc,
                        entropyDes, hybridDes);
                res4item.add(evalResult.evaluateResult(null));

                evalResults.add(res4item);
            }
            // All rows are written in one call into the eval folder under the comparison name.
            Persistence.save(dataModel.evalFolder(), "", csvCompareFileNameOnly, evalResults, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getCsvCompareFileNameOnly() {
        return csvCompareFileNameOnly;
    }

    public void setCsvCompareFileNameOnly(String csvCompareFileNameOnly) {
        this.csvCompareFileNameOnly = csvCompareFileNameOnly;
    }
}
