/*
 * Builds a FeedbackBoard either from a whole DataModel or from a generated graph and a golden
 * graph passed separately.
 */
package ch.epfl.lsir.nisb.test.kb;

import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DataModel;

public interface FeedbackBoardGenerator {

	public FeedbackBoard simulate(DataModel dataModel);

	public FeedbackBoard simulate(GeneralGraph genMapping, GeneralGraph goldenMapping);
}
