/*
 * Runs a single round-based simulation over the whole generated graph with one advanced listener
 * that stops on the error condition. Its statistics are then written to crowd_em.csv in the
 * evaluation folder.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.CollaborationStatistics;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.AnswerListenerAdvanced;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.ErrorCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.FeedbackCollaborationProcess;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.ProcessDefiner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.QuestionManager;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class MassCollaborationRunner2 extends IMassCollaborationRunner {

    public MassCollaborationRunner2(DataModel dataModel) {
        super(dataModel);
    }

    @Override
    public void run(NoisyParameters params) {
        // This uses the DEFAULT run type with a ROUND_BASED question manager. The whole-graph
        // runner above keeps the builder's own question manager and uses USER.
        FeedbackCollaborationProcess process = new FeedbackCollaborationProcess.Builder(dataModel.getGenGraph(),
                ProcessDefiner.PROCESS_RUN_TYPE.DEFAULT)
                .setQuestionManagerType(QuestionManager.QUESTION_TYPE.ROUND_BASED).build();
        // The path built here ends in "strategy_" under the feedback folder and is passed to the
        // listener as its output folder.
        String outputFolder = StringUtil.combinePaths(dataModel.feedbackFolder(), "strategy_");
        // The error condition takes the error threshold and the minimum number of answers per
        // question. The trusted threshold goes to the listener separately.
        AnswerListenerAdvanced em = new AnswerListenerAdvanced(new ErrorCondition(params.errorThreshold(),
                params.minimumAnswerQuestion_v3()), params.trustedThreshold(), dataModel, outputFolder);
        process.registerObservers(em);
        process.runSimulation(users);

        CollaborationStatistics stat = new CollaborationStatistics(dataModel);
        stat.printStatistics(StringUtil.combinePaths(dataModel.evalFolder(), "crowd_em.csv"), process.getGraph(),
                em.getResult());
    }

}
