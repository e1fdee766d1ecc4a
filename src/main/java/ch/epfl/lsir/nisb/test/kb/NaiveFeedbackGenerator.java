/*
 * Simulates a user who always answers correctly. Each correspondence of the generated graph
 * becomes an IncludeFact when GraphUtil finds it correct against the golden graph, and an
 * ExcludeFact otherwise. Both simulate methods run the same loop; the DataModel overload only
 * takes the two graphs from the model.
 */
package ch.epfl.lsir.nisb.test.kb;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.GraphUtil;

public class NaiveFeedbackGenerator implements FeedbackBoardGenerator {

	@Override
	public FeedbackBoard simulate(DataModel dataModel) {
		FeedbackBoard fbBoard = new FeedbackBoard();

		MappingIterator mItr = dataModel.getGenGraph().mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			// Each correspondence leads to exactly one fact call, so an empty generated graph
			// gives an empty board.
			boolean isCorrect = GraphUtil.isCorrectWithGroupBothWay(dataModel.getGoldenGraph(), corr.getMappingTargetFullID());
			if (isCorrect) {
				fbBoard.fact(new IncludeFact(corr.getMappingTargetFullID()));
			} else {
				fbBoard.fact(new ExcludeFact(corr.getMappingTargetFullID()));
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
			if (isCorrect) {
				fbBoard.fact(new IncludeFact(corr.getMappingTargetFullID()));
			} else {
				fbBoard.fact(new ExcludeFact(corr.getMappingTargetFullID()));
			}
		}

		return fbBoard;
	}

}
