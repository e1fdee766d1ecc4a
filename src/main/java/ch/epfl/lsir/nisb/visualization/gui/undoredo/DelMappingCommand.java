/*
 * Deletion of a mapping, with execute and undo inherited unchanged from MappingCommand; only the
 * class differs, which the undo/redo panel shows as "Del: ".
 */
package ch.epfl.lsir.nisb.visualization.gui.undoredo;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;

import javax.swing.JComponent;

public class DelMappingCommand extends MappingCommand {

	public DelMappingCommand(JComponent view, Feedback preFeedback,
			Feedback curFeedback, AttCorresps preState, AttCorresps curState) {
		super(view, preFeedback, curFeedback, preState, curState);
	}

}
