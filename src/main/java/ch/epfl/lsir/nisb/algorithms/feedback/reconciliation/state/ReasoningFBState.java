package ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.state;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.FactFactory;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.FeedbackStateProcess;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.FeedbackUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Processes feedback on the current cluster. Each new fact and its reverse are recorded on the
 * board, and feedback info is saved on the correspondence in the whole graph and on its reverse in
 * the cluster. It then propagates every fact accepted so far into the cluster's solver file,
 * reloads the models and hands over to the control state. start and end switch to those states and
 * repeat the call there.
 */
public class ReasoningFBState extends FBState {
	/**
	 * Passed to propagateFeedback on every round.
	 */
	private boolean isFirstRankOnly = true;
	/**
	 * When true, feedback is also saved on the reverse correspondence in the current cluster.
	 */
	private boolean updateTwoWay = true;
	/**
	 * Never cleared, so each propagation receives every fact accepted so far, including those from
	 * earlier clusters.
	 */
	private List<AbstractFact> feedbackFacts = new ArrayList<>();
	
	private FeedbackUtil fbUtil;
	public ReasoningFBState(FeedbackStateProcess processor) {
		super(processor);
	}

	@Override
	public void start() throws Exception {
		this.processor.setState(this.processor.getStartState());
		this.processor.start();
	}

	@Override
	public void end() throws Exception {
		this.processor.setState(this.processor.getEndState());
		this.processor.end();
	}
	
	@Override
	public void receiveFeedback(AbstractFact... facts) {
		// Created on first feedback, after the processor's folder and solver paths are available.
		if (fbUtil == null) {
			fbUtil = new FeedbackUtil(
					this.processor.clusterFolder(),
					this.processor.solutionFolder(), this.processor.dlv(),
					this.processor.ruleFile());
		}
		for (AbstractFact feedbackFact : facts) {
			// Null facts and facts equal to one already accepted are skipped, so duplicates are
			// neither recorded nor counted.
			if (feedbackFact != null
					&& !this.feedbackFacts.contains(feedbackFact)) {

				/**
				 * update feedback board for generating golden
				 */
				updateFeedbackBoard(feedbackFact);
				this.feedbackFacts.add(feedbackFact);

				this.processor.incFB();
			}

		}

		/**
		 * propagate feedback and save the modified file
		 */
		String plFileName = fbUtil
				.propagateFeedback(this.processor.getCurrentCluster(),
						this.feedbackFacts, isFirstRankOnly);
		/** update the current models */
		List<ASPModel> aspModels = fbUtil.reloadModelOfCluster(plFileName,
				this.processor.getCurrentCluster(),
				this.processor.getGoldenGraph(),
				this.processor.getNumOfFeedback());
		this.processor.setCurrentASPModels(aspModels);
		// The processor then calls changeCluster on the control state.
		this.processor.setState(this.processor.getControlState());
	}

	@Override
	public AttCorresps getConflicts() throws Exception {
		AttCorresps detected = new AttCorresps();
		//TODO change to earlier relevent cluster which is having problematic element
		if(this.processor.getCurrentCluster() != null)
			detected = UtilManager.detector().detectMappings(this.processor.getCurrentCluster());
		return detected;
	}

	private void updateFeedbackBoard(AbstractFact res) {
		FeedbackBoard feedbackBoard = this.processor.getFeedbackBoard();
		feedbackBoard.fact(res);

		// From here on the code uses the fact as the board holds it under that full ID.
		res = feedbackBoard.getFact(res.getFullMappingTargetID());
		assert res != null;
		// update reverse one
		AbstractFact revFact = FactFactory.createFact(
				GraphUtil.generateReverseFullMappingID(res
						.getFullMappingTargetID()), res.getFeedbackType());
		revFact.setTrue(res.isTrue());
		feedbackBoard.fact(revFact);

		revFact = feedbackBoard.getFact(revFact.getFullMappingTargetID());
		assert revFact != null;
		// Looked up in the whole graph, while the reverse is looked up only in the current
		// cluster.
		MappingTarget selectedCorrespondence = GraphUtil
				.getMappingTargetByID(res.getMappingTargetID(),
						this.processor.getGenGraph());
		this.fbUtil.saveFeedbackInfo(selectedCorrespondence, res, false);

		if (updateTwoWay) {
			String reverseMappingID = GraphUtil
					.getReverseMappingID(selectedCorrespondence);
			MappingTarget reverseCorr = GraphUtil
					.getMappingTargetByID(reverseMappingID,
							this.processor.getCurrentCluster());
			// The reverse is saved only if it exists in the current cluster, with true as the
			// third argument instead of false.
			if (reverseCorr != null)
				this.fbUtil.saveFeedbackInfo(reverseCorr, res, true);
		}

	}
}
