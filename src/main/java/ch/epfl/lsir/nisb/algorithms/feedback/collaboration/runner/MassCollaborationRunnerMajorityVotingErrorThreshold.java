/*
 * Runs one user feedback simulation over the full graph with two listeners that both use
 * error-threshold stop rules. The baseline listener stops a question by error threshold and a
 * minimum answer count only. The majority listener also stops early through probability-based
 * one-to-one and circle checks. Both listeners aggregate by majority and share one temporary
 * feedback folder. Each result is scored into its own CSV file in the evaluation folder.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.CollaborationStatistics;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.AnswerListener;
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
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class MassCollaborationRunnerMajorityVotingErrorThreshold extends
		IMassCollaborationRunner {

	public MassCollaborationRunnerMajorityVotingErrorThreshold(DataModel dataModel) {
		super(dataModel);
	}
	public MassCollaborationRunnerMajorityVotingErrorThreshold(DataModel dataModel, UserCommunity users) {
		super(dataModel, users);
	}


	@Override
	public void run(NoisyParameters params) {
		//create process
		ClusterGraphModel model =null;
		FeedbackCollaborationProcess process = new FeedbackCollaborationProcess.Builder(
				dataModel.getGenGraph(), ProcessDefiner.PROCESS_RUN_TYPE.USER).setClusterGraphModel(model).build();
	
		//define stop condition
		IStopConditionChecker normalChecker = new ErrorCondition(params.errorThreshold(), params.minimumAnswerQuestion_v3());
		// The first member repeats the baseline's ErrorCondition with the same arguments, so the
		// majority checker adds ways to stop early on top of the baseline rule.
		IStopConditionChecker majorityChecker = new ConditionOr(
				new ErrorCondition(params.errorThreshold(),params.minimumAnswerQuestion_v3()), 
				new MajorityOneToOneProbCondition(params.errorThreshold(), dataModel),
				new CircleProbabilityCondition(dataModel, params.errorThreshold()));
		
		// answer listener
		String tmpFolder = StringUtil.combinePaths(
				dataModel.feedbackFolder(), "majority");
		// Both listeners are declared as AnswerListener but built as AnswerListenerAdvanced, and
		// both use the majority folder under the feedback folder.
		AnswerListener normal = new AnswerListenerAdvanced(normalChecker, params.trustedThreshold(),dataModel, tmpFolder, new NoReason(),new MajorityAnswerAggregator());
		AnswerListener majority = new AnswerListenerAdvanced(majorityChecker, params.trustedThreshold(),dataModel, tmpFolder, new NoReason(),new MajorityAnswerAggregator());
		
		process.registerObservers(normal, majority);
		
		// run
		process.runSimulation(users);
		
		//evaluation
		CollaborationStatistics stat = new CollaborationStatistics(dataModel);
		// The file names carry an errorThreshold suffix, so these results are stored apart from
		// the cap-based crowd_normal and crowd_majority files.
		stat.printStatistics(StringUtil.combinePaths(dataModel.evalFolder(),"crowd_normal_errorThreshold.csv"),process.getGraph(), (normal.getResult()));
		stat.printStatistics(StringUtil.combinePaths(dataModel.evalFolder(),"crowd_majority_errorThreshold.csv"),process.getGraph(), (majority.getResult()));
	}
}
