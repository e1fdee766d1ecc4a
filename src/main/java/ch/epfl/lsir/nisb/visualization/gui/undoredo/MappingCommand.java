/*
 * Holds the before and after pair of feedback and attribute correspondences for one mapping edit,
 * and pushes one side of it to a Swing view: execute applies the current pair and undo applies the
 * previous one. Only views that are a CirclePathFeedbackVisualizer or a SubNetworkLayer get the
 * update. For any other view, both methods do nothing.
 */
package ch.epfl.lsir.nisb.visualization.gui.undoredo;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.visualization.gui.CirclePathFeedbackVisualizer;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.SubNetworkLayer;

import javax.swing.JComponent;

public abstract class MappingCommand implements Command {

	JComponent view;
	Feedback preFeedback;
	Feedback curFeedback;
	AttCorresps preState;
	AttCorresps curState;

	public MappingCommand(JComponent view, Feedback preFeedback,
			Feedback curFeedback, AttCorresps preState, AttCorresps curState) {
		this.view = view;
		this.preFeedback = preFeedback;
		this.curFeedback = curFeedback;
		this.preState = preState;
		this.curState = curState;
	}

	/**
	 * No record is kept of whether the command has run, so calling execute again just reapplies
	 * the current state, and execute and undo may alternate in any order.
	 */
	@Override
	public void execute() {

		/*
		 * CirclePathFeedbackVisualizer has method "updateMapping"
		 */
		if (view instanceof CirclePathFeedbackVisualizer) {
			CirclePathFeedbackVisualizer visualizer = (CirclePathFeedbackVisualizer) view;
			visualizer.updateMapping(curFeedback, curState);
		}
		
		/*
		 * SubNetworkLayer has method "updateMapping"
		 */
		if (view instanceof SubNetworkLayer) {
			SubNetworkLayer visualizer = (SubNetworkLayer) view;
			visualizer.updateMapping(curFeedback, curState);
		}
		
	}

	@Override
	public void undo() {

		/*
		 * CirclePathFeedbackVisualizer has method "updateMapping"
		 */
		if (view instanceof CirclePathFeedbackVisualizer) {
			CirclePathFeedbackVisualizer visualizer = (CirclePathFeedbackVisualizer) view;
			visualizer.updateMapping(preFeedback, preState);
		}
		
		/*
		 * SubNetworkLayer has method "updateMapping"
		 */
		if (view instanceof SubNetworkLayer) {
			SubNetworkLayer visualizer = (SubNetworkLayer) view;
			visualizer.updateMapping(preFeedback, preState);
		}

	}

	public Feedback getPreFeedback() {
		return preFeedback;
	}

	/**
	 * Changing either feedback after construction changes what a later undo or execute pushes to
	 * the view; the correspondence states have no setters.
	 */
	public void setPreFeedback(Feedback preFeedback) {
		this.preFeedback = preFeedback;
	}

	public Feedback getCurFeedback() {
		return curFeedback;
	}

	public void setCurFeedback(Feedback curFeedback) {
		this.curFeedback = curFeedback;
	}

}
