/*
 * Runs one user feedback simulation over the whole graph while two listeners watch the same stream
 * of answers. The baseline listener stops a question only at the per-question answer cap. The
 * majority listener can also stop early when a one-to-one or circle majority check holds. The two
 * results are scored into separate CSV files, then each is aggregated onto the process graph. The
 * two aggregated graphs are compared with each other and with the golden graph, producing a
 * summary row, a file of differences and both graphs.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.CollaborationStatistics;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.AnswerListener;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.ConditionOr;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.IStopConditionChecker;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.LimitAnswerCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.MajorityCircleCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.MajorityOneToOneCondition;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.FeedbackCollaborationProcess;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.ProcessDefiner;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.operator.GraphUltimateComparator;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class MassCollaborationRunnerMajorityVoting extends
		IMassCollaborationRunner {

	public MassCollaborationRunnerMajorityVoting(DataModel dataModel) {
		super(dataModel);
	}

	/**
	 * The users simulated here are the inherited community, because this class only offers the
	 * constructor that takes a data model.
	 */
	@Override
	public void run(NoisyParameters params) {
		//create process
		FeedbackCollaborationProcess process = new FeedbackCollaborationProcess.Builder(
				dataModel.getGenGraph(), ProcessDefiner.PROCESS_RUN_TYPE.USER).build();

		//define stop condition
		IStopConditionChecker majorityChecker = new ConditionOr(
				new MajorityOneToOneCondition(params.minimumAnswerQuestion_v3()),
				new MajorityCircleCondition(dataModel, params.minimumAnswerQuestion_v3()),
				new LimitAnswerCondition(params.maximumAnswerEachQuestion_V4()));

		// answer listener
		AnswerListener normal = new AnswerListener(new LimitAnswerCondition(params.maximumAnswerEachQuestion_V4()), params.trustedThreshold());
		// The majority checker includes the same answer cap that the baseline uses on its own, so
		// any gap between the two results comes from the two majority checks.
		AnswerListener majority = new AnswerListener(majorityChecker, params.trustedThreshold());

		// Both listeners are registered on one process, so they receive the same answers in the
		// same order during one run.
		process.registerObservers(normal, majority);

		// run
		process.runSimulation(users);

		//evaluation
		CollaborationStatistics stat = new CollaborationStatistics(dataModel);
		// Both statistics calls score against the same process graph, which makes crowd_normal.csv
		// and crowd_majority.csv directly comparable.
		stat.printStatistics(StringUtil.combinePaths(dataModel.evalFolder(),"crowd_normal.csv"),process.getGraph(), (normal.getResult()));
		stat.printStatistics(StringUtil.combinePaths(dataModel.evalFolder(),"crowd_majority.csv"),process.getGraph(), (majority.getResult()));

		// print difference
		String[] titles = { "Dataset", "MaxAnswer", "MinAnswer", "SameCount",
				"SymDiffCount" };
		// Aggregating each listener's result onto the same process graph gives two graphs over the
		// same structure, which the comparator then matches against each other and the golden
		// graph.
		final GeneralGraph normalGraph = normal.getResult().aggregate(
				process.getGraph());
		final GeneralGraph constraintGraph = majority.getResult().aggregate(
				process.getGraph());
		// Values are written in the same order as titles. The comparator is built anew, with
		// identical inputs, for sameCount, for differentCount and again for printDifferences.
		Object[] values = {
				dataModel.getName(),
				params.maximumAnswerEachQuestion_V4(),
				params.minimumAnswerQuestion_v3(),
				new GraphUltimateComparator(normalGraph, constraintGraph,
						dataModel.getGoldenGraph()).sameCount(),
				new GraphUltimateComparator(normalGraph, constraintGraph,
						dataModel.getGoldenGraph()).differentCount() };
		UtilManager.statisticsUtil()
				.saveGeneral(
						StringUtil.combinePaths(dataModel.evalFolder(),
								"crowd_compare_NormalVsConstraint.csv"),
						titles, values);

		(new GraphUltimateComparator(normalGraph, constraintGraph,
				dataModel.getGoldenGraph())).printDifferences(StringUtil
				.combinePaths(dataModel.evalFolder(), "differences.csv"));
		
		// Both aggregated graphs are saved with the same flag, so the two files have the same
		// format and can be diffed.
		UtilManager.statisticsUtil().saveGraph(StringUtil.combinePaths(dataModel.evalFolder(), "normalGraph.csv"), normalGraph, false);
		UtilManager.statisticsUtil().saveGraph(StringUtil.combinePaths(dataModel.evalFolder(), "constraintGraph.csv"), constraintGraph, false);
	}
}
