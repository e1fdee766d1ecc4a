/*
 * Simulates a noisy user. For each correspondence of the generated graph it first finds the true
 * verdict against the golden graph. With probability prob it reports that verdict; otherwise it
 * reports the opposite, as an IncludeFact or an ExcludeFact. Both overloads share this loop and
 * draw from UtilManager.rand().
 */
package ch.epfl.lsir.nisb.test.kb;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

public class RandomFeedbackGenerator implements FeedbackBoardGenerator {

	/**
	 * Chance of reporting the true verdict. Because nextDouble() lies in [0,1), a value of 1.0 or
	 * more always reports the truth and 0 or less always reports the opposite.
	 */
	private double prob;

	/**
	 * With the default of 0.5, each reported verdict agrees with the golden graph only by chance.
	 */
	public RandomFeedbackGenerator() {
		prob = 0.5;
	}

	public RandomFeedbackGenerator(double prob) {
		this.prob = prob;
	}

	@Override
	public FeedbackBoard simulate(DataModel dataModel) {
		FeedbackBoard fbBoard = new FeedbackBoard();

		MappingIterator mItr = dataModel.getGenGraph().mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			boolean isCorrect = GraphUtil.isCorrectWithGroupBothWay(dataModel.getGoldenGraph(), corr.getMappingTargetFullID());
			// One draw per correspondence. With prob 0.8, a draw of 0.3 keeps the true verdict and
			// a draw of 0.9 inverts it.
			if (UtilManager.rand().nextDouble() < prob) {
				if (isCorrect) {
					fbBoard.fact(new IncludeFact(corr.getMappingTargetFullID()));
				} else {
					fbBoard.fact(new ExcludeFact(corr.getMappingTargetFullID()));
				}
			} else {
				// Inverted verdict: a correct correspondence is excluded and a wrong one is
				// included.
				boolean revCorrect = !isCorrect;
				if (revCorrect) {
					fbBoard.fact(new IncludeFact(corr.getMappingTargetFullID()));
				} else {
					fbBoard.fact(new ExcludeFact(corr.getMappingTargetFullID()));
				}
			}
		}

		return fbBoard;
	}

	@Override
	public FeedbackBoard simulate(GeneralGraph genMapping, GeneralGraph goldenMapping) {
		FeedbackBoard fbBoard = new FeedbackBoard();

		MappingIterator mItr = genMapping.mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			boolean isCorrect = GraphUtil.isCorrectWithGroupBothWay(goldenMapping, corr.getMappingTargetFullID());
			if (UtilManager.rand().nextDouble() < prob) {
				if (isCorrect) {
					fbBoard.fact(new IncludeFact(corr.getMappingTargetFullID()));
				} else {
					fbBoard.fact(new ExcludeFact(corr.getMappingTargetFullID()));
				}
			} else {
				boolean revCorrect = !isCorrect;
				if (revCorrect) {
					fbBoard.fact(new IncludeFact(corr.getMappingTargetFullID()));
				} else {
					fbBoard.fact(new ExcludeFact(corr.getMappingTargetFullID()));
				}
			}
		}

		return fbBoard;
	}

}
