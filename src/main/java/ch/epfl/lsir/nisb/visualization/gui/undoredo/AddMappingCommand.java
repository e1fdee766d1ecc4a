package ch.epfl.lsir.nisb.visualization.gui.undoredo;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;

import javax.swing.JComponent;

/**
 * Addition of a new mapping; all behaviour comes from MappingCommand, only its type picks the
 * "Add: " label and the fact it becomes.
 */
public class AddMappingCommand extends MappingCommand {

	/**
	 * The view, then the feedback and the correspondence state before and after the addition,
	 * passed on unchanged.
	 */
	public AddMappingCommand(JComponent view, Feedback preFeedback,
			Feedback curFeedback, AttCorresps preState, AttCorresps curState) {
		super(view, preFeedback, curFeedback, preState, curState);
	}

}
