/*
 * Runs two strategies over the clusters of a TEMPORARY clustering of the generated graph. Each
 * cluster gets one USER-mode simulation, and both strategies observe it. Both stop on error
 * conditions with the same settings. The second passes NoReason and an EM aggregator with rule
 * explicitly, while the first uses the four-argument constructor. After each cluster's run, both
 * reason over their history and print statistics to index-named CSV files.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.CollaborationStatistics;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.AnswerListenerAdvanced;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.aggregate.EMAnswerAggregatorWithRule;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.ErrorCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.IStopConditionChecker;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.FeedbackCollaborationProcess;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.ProcessDefiner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason.NoReason;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModelBuilder;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MassCollaborationRunnerByPartitionSharePoolWithRule extends IMassCollaborationRunner {

    public MassCollaborationRunnerByPartitionSharePoolWithRule(DataModel dataModel) {
        super(dataModel);
    }

    @Override
    public void run(NoisyParameters params) {
        IStopConditionChecker condition1 = new ErrorCondition(params.errorThreshold(),
                params.minimumAnswerQuestion_v3());
        // This has the same settings as condition1 but is a separate instance, so each strategy
        // owns its checker.
        IStopConditionChecker condition2 = new ErrorCondition(params.errorThreshold(),
                params.minimumAnswerQuestion_v3());

        List<AnswerListenerAdvanced> strategies = new ArrayList<>();
        strategies.add(new AnswerListenerAdvanced(condition1, params.trustedThreshold(), dataModel, StringUtil
                .combinePaths(dataModel.feedbackFolder(), "strategy1")));
        strategies.add(new AnswerListenerAdvanced(condition2, params.trustedThreshold(), dataModel, StringUtil
                .combinePaths(dataModel.feedbackFolder(), "strategy2"), new NoReason(),
                new EMAnswerAggregatorWithRule(dataModel)));
        // TEMPORARY clustering is built with no correlation lower bound set, unlike the
        // closed-circle runners, which pass 10.
        ClusterGraphModel model = new ClusterGraphModelBuilder(ClusterGraphModelBuilder.CLUSTER_TYPE.TEMPORARY)
                .build(dataModel.getGenGraph());

        feedbackByPartition(params, strategies, model);
    }

    /**
     * Loops over clusters in list order with the same sequence as the shared-pool runner: a new
     * process, then changePartition and registration for every strategy, then the simulation,
     * reasoning and printing. Strategy objects persist across clusters, and the given model is
     * returned unchanged.
     */
    private ClusterGraphModel feedbackByPartition(NoisyParameters params,
            List<AnswerListenerAdvanced> strategies, ClusterGraphModel model) {
        for (int index = 0; index < model.getClusterGraphs().size(); index++) {
            GeneralGraph partition = model.getClusterGraphs().get(index);
            // Uses the USER run type and the builder's own question manager rather than
            // ROUND_BASED.
            FeedbackCollaborationProcess process = new FeedbackCollaborationProcess.Builder(partition,
                    ProcessDefiner.PROCESS_RUN_TYPE.USER).build();
            for (AnswerListenerAdvanced strategy : strategies) {
                strategy.changePartition(partition.getId());
                process.registerObserver(strategy);
            }
            process.runSimulation(users);

            for (AnswerListenerAdvanced strategy : strategies) {
                // Runs only after the simulation for this cluster has finished.
                strategy.reasonHistory();
            }

            CollaborationStatistics stat = new CollaborationStatistics(dataModel);
            for (int i = 0; i < strategies.size(); i++) {
                AnswerListenerAdvanced strategy = strategies.get(i);
                // Index 0 is strategy1 and index 1 is strategy2, so strategy2's figures land in
                // crowd_em_strategy1.csv.
                String csvFile = StringUtil.combinePaths(dataModel.evalFolder(), "crowd_em_strategy" + i + ".csv");
                stat.printStatistics(csvFile, process.getGraph(), strategy.getResult());
            }
        }
        return model;
    }

}
