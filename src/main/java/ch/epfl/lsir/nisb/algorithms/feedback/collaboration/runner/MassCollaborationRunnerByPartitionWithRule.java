/*
 * Splits the dataset's graph into random partitions, grouped by satisfaction, and runs a separate
 * user feedback simulation on each one. Each partition gets its own process and its own
 * majority-aggregating listener. The listener stops a question when any of three checks holds: the
 * error threshold, one-to-one probability, or circle probability, with the last two seeing every
 * partition. The listener must be told its partition number and registered before the simulation
 * starts. The statistics for each partition are written to one shared CSV name in the evaluation
 * folder.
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

/**
 * Uses the inherited data model and user community, so the same users answer questions in every
 * partition.
 */
public class MassCollaborationRunnerByPartitionWithRule extends
		IMassCollaborationRunner {

	public MassCollaborationRunnerByPartitionWithRule(DataModel dataModel) {
		super(dataModel);
	}

	public MassCollaborationRunnerByPartitionWithRule(DataModel dataModel,
			UserCommunity users) {
		super(dataModel, users);
	}

	@Override
	public void run(NoisyParameters params) {
		// The partition count comes from the NoisyParameters singleton, not from the params
		// argument, so passing a different params object does not change how many partitions are
		// built.
		ClusterGraphModelBuilder builder = new ClusterGraphModelBuilder(
				ClusterGraphModelBuilder.CLUSTER_TYPE.RANDOM)
				.setCriteria(ClusterGraphModelBuilder.CLUSTER_CRITERIA.SATISFACTION)
				.setNPartitions(NoisyParameters.getInstance().nPartitions());
		ClusterGraphModel model = builder.build(dataModel.getGenGraph());

		// Each iteration builds a new process, condition and listener, so no answer state carries
		// over from one partition to the next.
		for (int i = 0; i < model.getClusterGraphs().size(); i++) {
			//one partition
			GeneralGraph partition = (GeneralGraph) model.getClusterGraphs().get(i);
			
			// create process
			FeedbackCollaborationProcess process = new FeedbackCollaborationProcess.Builder(
					partition, ProcessDefiner.PROCESS_RUN_TYPE.USER).build();

			// define stop condition
			IStopConditionChecker majorityCondition = new ConditionOr(
					new ErrorCondition(params.errorThreshold(),params.minimumAnswerQuestion_v3()), 
					new MajorityOneToOneProbCondition(params.errorThreshold(), dataModel,model.getClusterGraphs()),
					new CircleProbabilityCondition(dataModel, params.errorThreshold(),model.getClusterGraphs()));
			// create answer listener
			// output folder of the listener
			String outputFolder = StringUtil.combinePaths(
					dataModel.feedbackFolder(), "majority");
			// The stop conditions above get the full cluster list rather than only partition i, so
			// their checks can look beyond the partition being simulated.
			AnswerListenerAdvanced majority = new AnswerListenerAdvanced(
					majorityCondition, params.trustedThreshold(), dataModel,
					outputFolder, new NoReason(), new MajorityAnswerAggregator());

			// Partition numbers start at one: the cluster at index 0 is reported as partition 1,
			// and the cluster at index 2 as partition 3.
			majority.changePartition(i+1);
			// Registration has to happen before runSimulation so that the listener observes the
			// answers given during this partition's run.
			process.registerObservers(majority);
			// run
			process.runSimulation(users);

			// Every partition prints to the same crowd_aggregation_noshare.csv path, using the
			// graph and the majority result of the current iteration.
			CollaborationStatistics stat = new CollaborationStatistics(dataModel);
			// save result

			stat.printStatistics(StringUtil.combinePaths(dataModel.evalFolder(),
					"crowd_aggregation_noshare.csv"), process.getGraph(),
					(majority.getResult()));
		}
	}
}
