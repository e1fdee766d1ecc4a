/*
 * Checks that a model agrees with user feedback: for each fullID given feedback of type 1, the
 * mapping target found in the model must carry the name that the fullID encodes.
 */
package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public class QualityUtil {
	public boolean checkConsistency(ASPModel model, FeedbackBoard feedbackBoard) {
		for (String fullID : feedbackBoard.getFeedbackedFullIDs()) {
			MappingTarget mapping = GraphUtil.getMappingTargetByFullID(fullID,
					model.getModel());
			Integer feedbackType = feedbackBoard.getFeedbackType(fullID);
			// IDs with no mapping in the model, and feedback types other than 1, are skipped.
			if (mapping != null) {
				switch (feedbackType) {
				case 1:
					String target = GraphUtil.getTargetAttByFullID(fullID);
					if (!target.equals(mapping.getName())) {
						assert false : fullID + "\n"
								+ mapping.toString();
						return false;
					}
					break;

				default:
					break;
				}
			}
		}
		return true;
	}

}
