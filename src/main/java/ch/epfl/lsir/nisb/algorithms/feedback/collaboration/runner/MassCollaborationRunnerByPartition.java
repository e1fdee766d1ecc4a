/*
 * Splits the generated graph into closed-circle clusters and runs a separate ERROR-mode simulation
 * on each one, with a fresh stop condition and listener per cluster. A listener stops when either
 * the circle-probability condition or the error condition is met. Every cluster's statistics are
 * printed to the same CSV path, which is deleted once before the loop.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.CollaborationStatistics;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.AnswerListenerAdvanced;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.CircleProbabilityCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.ConditionOr;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.ErrorCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.IStopConditionChecker;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.FeedbackCollaborationProcess;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.ProcessDefiner;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModelBuilder;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class MassCollaborationRunnerByPartition extends IMassCollaborationRunner {

    public MassCollaborationRunnerByPartition(DataModel dataModel) {
        super(dataModel);
    }

    @Override
    public void run(NoisyParameters params) {
        // Removes any file left at this path by an earlier run, before the loop prints to it once
        // per partition.
        UtilManager.fileUtil().deleteFile(
                StringUtil.combinePaths(dataModel.evalFolder(), "crowd_partitionClosedCircle_em.csv"));
        ClusterGraphModel model = new ClusterGraphModelBuilder(ClusterGraphModelBuilder.CLUSTER_TYPE.CLOSEDCIRCLE)
                .setCorrNumLowerBound(10).build(dataModel.getGenGraph());
        for (GeneralGraph partition : model.getClusterGraphs()) {
            FeedbackCollaborationProcess process = new FeedbackCollaborationProcess.Builder(partition,
                    ProcessDefiner.PROCESS_RUN_TYPE.ERROR).build();
            // The checker and listener are rebuilt on each pass, so no condition or listener
            // object is carried from one cluster to the next.
            IStopConditionChecker condition = new ConditionOr(new CircleProbabilityCondition(dataModel,
                    params.errorThreshold()), new ErrorCondition(params.errorThreshold(),
                    params.minimumAnswerQuestion_v3()));
            String outputFolder = StringUtil.combinePaths(dataModel.feedbackFolder(), "strategy_");
            AnswerListenerAdvanced em = new AnswerListenerAdvanced(condition, params.trustedThreshold(), dataModel,
                    outputFolder);
            // The partition id is set before the listener is registered and before the simulation
            // starts.
            em.changePartition(partition.getId());
            process.registerObservers(em);
            // The same user community, held in the base class, answers in every partition.
            process.runSimulation(users);

            CollaborationStatistics stat = new CollaborationStatistics(dataModel);
            // Each iteration prints to the same file name, so all clusters report to one path.
            stat.printStatistics(
                    StringUtil.combinePaths(dataModel.evalFolder(), "crowd_partitionClosedCircle_em.csv"),
                    process.getGraph(), em.getResult());
        }
    }

}
