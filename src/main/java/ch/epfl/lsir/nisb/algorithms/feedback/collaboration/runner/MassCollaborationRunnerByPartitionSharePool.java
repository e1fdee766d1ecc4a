/*
 * Builds three answer strategies once and runs them over every closed-circle cluster of the
 * generated graph. Each cluster gets its own round-based simulation, and all three strategies
 * observe it. Strategy one stops on the error condition alone. Strategies two and three also stop
 * on circle probability, and strategy three adds a consequence reasoner and an EM aggregator. The
 * same listener objects, with whatever they hold, are reused for every cluster. After each run
 * they reason over their history and write statistics to CSV files named by list index.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.CollaborationStatistics;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.AnswerListenerAdvanced;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.aggregate.EMAnswerAggregator;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.CircleProbabilityCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.ConditionOr;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.ErrorCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.IStopConditionChecker;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.FeedbackCollaborationProcess;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.ProcessDefiner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.QuestionManager;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason.ConsequenceReasoner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason.OneToOneConstraintReasoner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason.TwoWayUpdater;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModelBuilder;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MassCollaborationRunnerByPartitionSharePool extends IMassCollaborationRunner {

    public MassCollaborationRunnerByPartitionSharePool(DataModel dataModel) {
        super(dataModel);
    }

    @Override
    public void run(NoisyParameters params) {
        IStopConditionChecker condition1 = new ErrorCondition(params.errorThreshold(),
                params.minimumAnswerQuestion_v3());
        // condition2 and condition3 have identical settings but are separate instances, so no
        // checker object is shared between strategies.
        IStopConditionChecker condition2 = new ConditionOr(new CircleProbabilityCondition(dataModel,
                params.errorThreshold()), new ErrorCondition(params.errorThreshold(),
                params.minimumAnswerQuestion_v3()));
        IStopConditionChecker condition3 = new ConditionOr(new CircleProbabilityCondition(dataModel,
                params.errorThreshold()), new ErrorCondition(params.errorThreshold(),
                params.minimumAnswerQuestion_v3()));

        List<AnswerListenerAdvanced> strategies = new ArrayList<>();
        strategies.add(new AnswerListenerAdvanced(condition1, params.trustedThreshold(), dataModel, StringUtil
                .combinePaths(dataModel.feedbackFolder(), "strategy1")));
        strategies.add(new AnswerListenerAdvanced(condition2, params.trustedThreshold(), dataModel, StringUtil
                .combinePaths(dataModel.feedbackFolder(), "strategy2")));
        // Only this strategy gets a reasoner, a TwoWayUpdater combined with a one-to-one
        // constraint reasoner, plus an EM aggregator. The first two use the four-argument listener
        // constructor.
        strategies.add(new AnswerListenerAdvanced(condition3, params.trustedThreshold(), dataModel, StringUtil
                .combinePaths(dataModel.feedbackFolder(), "strategy3"), new ConsequenceReasoner(new TwoWayUpdater(
                dataModel), new OneToOneConstraintReasoner(dataModel)), new EMAnswerAggregator(dataModel)));
        ClusterGraphModel model = new ClusterGraphModelBuilder(ClusterGraphModelBuilder.CLUSTER_TYPE.CLOSEDCIRCLE)
                .setCorrNumLowerBound(10).build(dataModel.getGenGraph());

        feedbackByPartition(params, strategies, model);
    }

    /**
     * Walks the clusters in list order. For each cluster it builds a new process, switches every
     * strategy to that cluster's id and registers it, runs the simulation, then reasons and
     * prints. changePartition must precede registration and the run, and reasonHistory comes only
     * after runSimulation has returned. The model passed in is returned unchanged.
     */
    private ClusterGraphModel feedbackByPartition(NoisyParameters params,
            List<AnswerListenerAdvanced> strategies, ClusterGraphModel model) {
        for (int index = 0; index < model.getClusterGraphs().size(); index++) {
            GeneralGraph partition = model.getClusterGraphs().get(index);
            // A fresh process per cluster means each simulation starts from that partition's
            // graph, while the strategies are not reset.
            FeedbackCollaborationProcess process = new FeedbackCollaborationProcess.Builder(partition,
                    ProcessDefiner.PROCESS_RUN_TYPE.DEFAULT)
                    .setQuestionManagerType(QuestionManager.QUESTION_TYPE.ROUND_BASED).build();
            for (AnswerListenerAdvanced strategy : strategies) {
                strategy.changePartition(partition.getId());
                process.registerObserver(strategy);
            }
            // The same user community answers in every partition.
            process.runSimulation(users);

            for (AnswerListenerAdvanced strategy : strategies) {
                // Reasoning over the history runs once per cluster, after all of its answers are
                // in and before results are read.
                strategy.reasonHistory();
            }

            CollaborationStatistics stat = new CollaborationStatistics(dataModel);
            for (int i = 0; i < strategies.size(); i++) {
                AnswerListenerAdvanced strategy = strategies.get(i);
                // File names use the zero-based index, so the strategy writing under folder
                // strategy3 reports to crowd_em_strategy2.csv.
                String csvFile = StringUtil.combinePaths(dataModel.evalFolder(), "crowd_em_strategy" + i + ".csv");
                stat.printStatistics(csvFile, process.getGraph(), strategy.getResult());
            }
        }
        return model;
    }

}
