/*
 * Randomly partitions the generated graph by the satisfaction criterion into the partition count
 * read from the shared NoisyParameters instance. It then runs two majority-vote strategies over
 * each partition in USER mode. The first stops on the error condition. The second stops when any
 * of the error, majority one-to-one probability or circle probability conditions holds, and the
 * last two receive the full partition list. Both strategies write to one majority folder and are
 * renumbered per partition. After each run they reason over their history.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.CollaborationStatistics;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.AnswerListenerAdvanced;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.aggregate.MajorityAnswerAggregator;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.CircleProbabilityCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.ConditionOr;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.ErrorCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.IStopConditionChecker;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.MajorityOneToOneProbCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.FeedbackCollaborationProcess;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.ProcessDefiner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason.NoReason;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModelBuilder;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MassCollaborationRunnerByPartitionSharePoolWithRule2 extends IMassCollaborationRunner {

    public MassCollaborationRunnerByPartitionSharePoolWithRule2(DataModel dataModel) {
        super(dataModel);
    }

    /**
     * Lets a caller supply the answering community instead of the base class's default random one.
     */
    public MassCollaborationRunnerByPartitionSharePoolWithRule2(DataModel dataModel, UserCommunity users) {
        super(dataModel, users);
    }

    @Override
    public void run(NoisyParameters params) {
        // The partition count is read from the singleton, not from the params argument.
        ClusterGraphModelBuilder builder = new ClusterGraphModelBuilder(ClusterGraphModelBuilder.CLUSTER_TYPE.RANDOM)
                .setCriteria(ClusterGraphModelBuilder.CLUSTER_CRITERIA.SATISFACTION)
                .setNPartitions(NoisyParameters.getInstance().nPartitions());
        // The model is built before the conditions because condition2's probability checkers take
        // model.getClusterGraphs().
        ClusterGraphModel model = builder.build(dataModel.getGenGraph());

        IStopConditionChecker condition1 = new ErrorCondition(params.errorThreshold(),
                params.minimumAnswerQuestion_v3());
        // This ORs three checkers, so the strategy stops as soon as any one of them reports a
        // stop.
        IStopConditionChecker condition2 = new ConditionOr(new ErrorCondition(params.errorThreshold(),
                params.minimumAnswerQuestion_v3()), new MajorityOneToOneProbCondition(params.errorThreshold(),
                dataModel, model.getClusterGraphs()), new CircleProbabilityCondition(dataModel,
                params.errorThreshold(), model.getClusterGraphs()));

        // Both strategies are handed this same folder.
        String tmpFolder = StringUtil.combinePaths(dataModel.feedbackFolder(), "majority");
        List<AnswerListenerAdvanced> strategies = new ArrayList<>();
        // The strategies share NoReason and a majority aggregator and differ only in their stop
        // condition.
        strategies.add(new AnswerListenerAdvanced(condition1, params.trustedThreshold(), dataModel, tmpFolder,
                new NoReason(), new MajorityAnswerAggregator()));
        strategies.add(new AnswerListenerAdvanced(condition2, params.trustedThreshold(), dataModel, tmpFolder,
                new NoReason(), new MajorityAnswerAggregator()));

        feedbackByPartition(params, strategies, model);
    }

    /**
     * Walks the partitions in list order, running one simulation per partition with both
     * strategies registered. The strategies then reason over their history and print statistics.
     * The given model is returned unchanged.
     */
    private ClusterGraphModel feedbackByPartition(NoisyParameters params,
            List<AnswerListenerAdvanced> strategies, ClusterGraphModel model) {
        for (int index = 0; index < model.getClusterGraphs().size(); index++) {
            GeneralGraph partition = model.getClusterGraphs().get(index);
            FeedbackCollaborationProcess process = new FeedbackCollaborationProcess.Builder(partition,
                    ProcessDefiner.PROCESS_RUN_TYPE.USER).build();
            for (AnswerListenerAdvanced strategy : strategies) {
                // Partitions are numbered from 1 by list position rather than by graph id, so the
                // first cluster, at index 0, becomes partition 1.
                strategy.changePartition(index + 1);
                process.registerObserver(strategy);
            }
            process.runSimulation(users);

            for (AnswerListenerAdvanced strategy : strategies) {
                strategy.reasonHistory();
            }

            CollaborationStatistics stat = new CollaborationStatistics(dataModel);
            for (int i = 0; i < strategies.size(); i++) {
                AnswerListenerAdvanced strategy = strategies.get(i);
                // Output goes to crowd_aggregation_strategy0.csv and
                // crowd_aggregation_strategy1.csv, by list index.
                String csvFile = StringUtil.combinePaths(dataModel.evalFolder(), "crowd_aggregation_strategy" + i + ".csv");
                stat.printStatistics(csvFile, process.getGraph(), strategy.getResult());
            }
        }
        return model;
    }
}
