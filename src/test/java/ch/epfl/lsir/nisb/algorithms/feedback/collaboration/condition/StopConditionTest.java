/*
 * Checks that ErrorCondition with majority aggregation closes a question once it has enough
 * agreeing answers. The check runs on the tiny network with seven users who always answer right.
 * For every correspondence that received feedback, the listener's history must show exactly three
 * answers and a stop flag in its aggregation info.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.AnswerListenerAdvanced;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.aggregate.MajorityAnswerAggregator;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.distribution.FixedDistributor;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.FeedbackCollaborationProcess;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process.ProcessDefiner;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.reason.NoReason;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunityRandom;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.TinyDataset;

import java.io.IOException;
import java.nio.file.Files;

import org.testng.annotations.Test;

public class StopConditionTest {

	@Test
	public void errorConditionEndsAQuestionOnceItsMajorityIsSureEnough() throws IOException {
		String folder = Files.createTempDirectory("crowd").toString();
		Dataset tiny = new TinyDataset(folder);
		DataModel dataModel = new DataModel(tiny);
		FeedbackCollaborationProcess process = new FeedbackCollaborationProcess.Builder(dataModel.getGenGraph(),
				ProcessDefiner.PROCESS_RUN_TYPE.USER).build();
		// With ErrorCondition(0.1, 3) and unanimous answers, the test expects a question to close
		// at three answers even though seven users are available.
		AnswerListenerAdvanced listener = new AnswerListenerAdvanced(new ErrorCondition(0.1, 3), 0.5, dataModel,
				folder, new NoReason(), new MajorityAnswerAggregator());
		process.registerObserver(listener);

		// seven users who always answer right: after three agreeing answers a question takes no more
		process.runSimulation(new UserCommunityRandom(dataModel, 7, new FixedDistributor(1.0)));

		FeedbackHistory history = listener.getHistory();
		// Without this check an empty history would pass vacuously, because the loop below would
		// assert nothing.
		assertFalse(history.getFeedbackedCorrs().isEmpty());
		for (MappingTarget corr : history.getFeedbackedCorrs()) {
			// The correspondence ID is the failure message, so a failure names the question that
			// got more or fewer than three answers.
			assertEquals(history.getAnswerNum(corr), 3, corr.getMappingTargetFullID());
			// Three answers alone could also mean the users simply ran out, so the stop flag
			// confirms the condition itself ended the question.
			assertTrue(history.getAggregationInfo(corr).isStop());
		}
	}
}
