/*
 * The constructor ignores both arguments and both methods have empty bodies, so creating or
 * calling this controller has no effect.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.visualization.gui.view.ToggleCircleFeedbackPanel;

public class ToogleCircleFeedbackController {

	public ToogleCircleFeedbackController(Controller ctrl,
			ToggleCircleFeedbackPanel toggleCircleFeedbackPanel) {
	}

	public void highlightCandidates() {
	}

	public void clearRankLayer() {
	}

}
