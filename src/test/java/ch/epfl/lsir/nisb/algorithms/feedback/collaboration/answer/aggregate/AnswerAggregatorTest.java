/*
 * Simulates a crowd on the tiny network: always-right users plus spammers who answer YES to
 * everything. It then checks how well majority voting and the default aggregation of
 * AnswerListenerAdvanced recover the golden answers. Each test calls runCrowd, which rebuilds the
 * shared fields dataModel, majority and em. wrongVotes then reads those fields to compare each
 * listener's aggregated votes with the golden graph. With 3 reliable users against 2 spammers,
 * both aggregators must be right everywhere. With 3 against 4, majority voting must err somewhere
 * while the em listener must still be right everywhere.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.aggregate;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.AggregationResult;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackUserForCollaboration;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.AnswerListenerAdvanced;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition.AlwaysFalse;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.distribution.FixedDistributor;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.FeedbackCollaborationProcess;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.ProcessDefiner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason.NoReason;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunityRandom;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.testng.annotations.Test;

/**
 * A crowd of users who always answer right and spammers who always answer yes, on the tiny network
 * (its one wrong correspondence has the golden answer no). The EM aggregator writes results/ and
 * log/feedback/ in the working directory.
 */
public class AnswerAggregatorTest {

	/**
	 * Set by runCrowd and read by wrongVotes for the golden graph, so a test must run runCrowd
	 * before wrongVotes.
	 */
	private DataModel dataModel;
	private AnswerListenerAdvanced majority;
	private AnswerListenerAdvanced em;

	/**
	 * On the wrong correspondence the reliable users answer no and the spammers yes, so majority
	 * sees 3 no against 2 yes and still picks no.
	 */
	@Test
	public void majorityAndEMRecoverTheGoldenAnswersWhenTheMajorityIsReliable() throws IOException {
		runCrowd(3, 2);

		assertEquals(wrongVotes(majority.getHistory()), 0);
		assertEquals(wrongVotes(em.getHistory()), 0);
	}

	/**
	 * Here the wrong correspondence gets 4 yes against 3 no, so a plain majority turns it yes; the
	 * test expects the em listener to still return the golden no.
	 */
	@Test
	public void emBeatsMajorityWhenSpammersOutnumberAReliableMinority() throws IOException {
		runCrowd(3, 4);

		assertTrue(wrongVotes(majority.getHistory()) > 0);
		assertEquals(wrongVotes(em.getHistory()), 0);
	}

	/**
	 * Every user answers every correspondence once, watched by a majority and an EM listener.
	 */
	private void runCrowd(int reliable, int spammers) throws IOException {
		// Set on the shared singleton, so the minimum of three answers per question stays in force
		// for any later test in the same JVM.
		NoisyParameters.getInstance().setMinimumAnswerEachQuestion_V3(3);
		// A fresh temporary folder per run keeps each dataset and each listener's output apart
		// from earlier runs.
		String folder = Files.createTempDirectory("crowd").toString();
		Dataset tiny = new TinyDataset(folder);
		dataModel = new DataModel(tiny);
		dataModel.setGoldenLayoutReduceToMapping(true);
		dataModel.setSynchronizeWithGoldenMapping(true);

		// The FixedDistributor(1.0) argument gives every generated user the same reliability,
		// which the class comment describes as always answering right.
		UserCommunity users = new UserCommunityRandom(dataModel, reliable, new FixedDistributor(1.0));
		for (int i = 0; i < spammers; i++) {
			// Each spammer ignores the question it is given and answers YES, so it adds one YES
			// vote to every correspondence.
			users.getUsers().add(new FeedbackUserForCollaboration("spammer" + i, dataModel) {
				@Override
				public Answer giveFeedback(Question question) {
					return new Answer(question, this, Answer.ANSWER_TYPE.YES.toString());
				}
			});
		}
		FeedbackCollaborationProcess process = new FeedbackCollaborationProcess.Builder(dataModel.getGenGraph(),
				ProcessDefiner.PROCESS_RUN_TYPE.USER).build();
		// Both listeners get the same condition and 0.5 argument and differ only in aggregation:
		// majority names MajorityAnswerAggregator, while em uses the shorter constructor.
		majority = new AnswerListenerAdvanced(new AlwaysFalse(), 0.5, dataModel, folder + "/majority",
				new NoReason(), new MajorityAnswerAggregator());
		em = new AnswerListenerAdvanced(new AlwaysFalse(), 0.5, dataModel, folder + "/em");
		// Both listeners observe one simulation, so they aggregate exactly the same answers and
		// their results are directly comparable.
		process.registerObservers(majority, em);

		process.runSimulation(users);
	}

	/**
	 * Number of correspondences whose aggregated vote differs from the golden answer; every answered
	 * correspondence must have a vote.
	 */
	private int wrongVotes(FeedbackHistory history) {
		// The aggregated and feedbacked correspondence sets must be equal, so a correspondence
		// with answers but no vote fails here instead of silently counting as right.
		assertEquals(history.getCorrAggs().keySet(), history.getFeedbackedCorrs());
		int wrong = 0;
		for (Map.Entry<MappingTarget, AggregationResult> entry : history.getCorrAggs().entrySet()) {
			// The vote is compared to YES ignoring case, so any other vote string counts as no.
			boolean yes = entry.getValue().getVote().equalsIgnoreCase(Answer.ANSWER_TYPE.YES.toString());
			// A correspondence is wrong when its yes/no vote disagrees with whether the golden
			// graph holds it, checked as a group in both directions.
			if (yes != GraphUtil.isCorrectWithGroupBothWay(dataModel.getGoldenGraph(), entry.getKey()
					.getMappingTargetFullID()))
				wrong++;
		}
		// Zero means every aggregated vote matches the golden graph.
		return wrong;
	}
}
