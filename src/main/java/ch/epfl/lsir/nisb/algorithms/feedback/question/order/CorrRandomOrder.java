/*
 * Chooses the next correspondence to ask the user about. selectCorr picks one ASP model uniformly
 * at random and shuffles every mapping target of that model's graph. It then returns the first
 * target that is not forbidden on the feedback board, is not already on the board, and whose
 * feedback info type is 72. selectCorrespondence simply returns the model's own selected
 * correspondence. The board given at construction is only read here.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.question.order;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CorrRandomOrder implements CorrOrderStrategy {
	private static class StaticHolder {
		/**
		 * The generator is seeded from the clock once, when the holder class is first used, and
		 * all instances share it.
		 */
		public static Random r = new Random(System.currentTimeMillis());
	}

	private FeedbackBoard feedbackBoard;

	public CorrRandomOrder(FeedbackBoard fbBoard) {
		this.feedbackBoard = fbBoard;
	}

	@Override
	public MappingTarget selectCorrespondence(ASPModel aspModel) {
		return aspModel.getSelectedCorr();
	}

	/**
	 * the question is selected at random from the mappings of a randomly
	 * chosen ASP model
	 */
	@Override
	public SelectedCorrespondence selectCorr(List<ASPModel> aspModels) {
		// 0. select a random model from all models
		int size = aspModels.size();
		// nextInt throws IllegalArgumentException for size 0, so the list must hold at least one
		// model.
		int rand = StaticHolder.r.nextInt(size);
		ASPModel aspModel = aspModels.get(rand);
		// 1. from the shuffled mapping list select one without feedback
		MappingTarget selectedCorrespondence = null;
		GeneralGraph model = aspModel.getModel();
		Map<String, MappingTarget> candidates = GraphUtil
				.getAllMappingTargetID(model);
		List<MappingTarget> randomize = new ArrayList<>(candidates.values());
		// The shuffle draws from a different generator than the model choice above.
		Collections.shuffle(randomize, UtilManager.rand());
		for (MappingTarget candidate : randomize) {
			// Forbidden targets are skipped before the board and type tests.
			if (this.feedbackBoard.containsForbidden(candidate.getMappingTargetFullID())) {
				continue;
			}
			boolean notFeedbacked = (candidate.getFeedbackInfo().getType() == 72);
			if (!this.feedbackBoard.contains(GraphUtil.generateFullMappingID(candidate))
					&& notFeedbacked) {
				selectedCorrespondence = candidate;
				break;
			}
		}
		// This is null when no candidate passes the tests, including when the model has no mapping
		// targets.
		if (selectedCorrespondence == null)
			return null;
		SelectedCorrespondence res = new SelectedCorrespondence(
				selectedCorrespondence);
		return res;
	}

}
