/*
 * Runs one USER-mode feedback simulation over the whole generated graph and scores two answer
 * listeners on that same run. One listener stops on the basic condition alone. The other stops
 * when either the circle condition or the basic condition holds, so the two CSV files compare
 * answers gathered without and with the circle constraint.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.CollaborationStatistics;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.AnswerListener;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.BasicCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.CircleCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.ConditionOr;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.FeedbackCollaborationProcess;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.ProcessDefiner;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class MassCollaborationRunner extends IMassCollaborationRunner {

    public MassCollaborationRunner(DataModel dataModel) {
        super(dataModel);
    }

    @Override
    public void run(NoisyParameters params) {
        BasicCondition basic = new BasicCondition(params.v3(), params.maximumAnswerEachQuestion_V4(), params.g());
        // The primed v3, v4 and g values plus k feed the circle check, while the unprimed v3, V4
        // and g feed the basic check.
        CircleCondition complex = new CircleCondition(dataModel, params.v3_prime(), params.v4_prime(),
                params.g_prime(), params.k());
        FeedbackCollaborationProcess process = new FeedbackCollaborationProcess.Builder(dataModel.getGenGraph(),
                ProcessDefiner.PROCESS_RUN_TYPE.USER).build();
        AnswerListener dBLife = new AnswerListener(basic, params.trustedThreshold());
        // The basic condition object is shared: it serves alone in the first listener and inside
        // the OR in the second.
        AnswerListener constraint = new AnswerListener(new ConditionOr(complex, basic), params.trustedThreshold());
        // Both listeners observe the same process, so they see the answer stream of a single
        // simulation.
        process.registerObserver(dBLife);
        process.registerObservers(constraint);
        process.runSimulation(users);

        CollaborationStatistics stat = new CollaborationStatistics(dataModel);
        // Statistics are read only after runSimulation returns, from the process's graph and each
        // listener's result.
        stat.printStatistics(StringUtil.combinePaths(dataModel.evalFolder(), "crowd_noConstraint.csv"),
                process.getGraph(), dBLife.getResult());
        stat.printStatistics(StringUtil.combinePaths(dataModel.evalFolder(), "crowd_Constraint.csv"),
                process.getGraph(), constraint.getResult());
    }

}
