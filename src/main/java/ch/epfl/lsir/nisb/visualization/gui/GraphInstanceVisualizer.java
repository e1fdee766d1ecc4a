/*
 * Wraps a SubNetworkFeedbackVisualizer in a panel with feedback turned off, and forwards
 * suggestion-table loading, table clearing and golden-mapping loading to it. The golden graph
 * comes from an InstanceController that is built with this panel.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.controller.InstanceController;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class GraphInstanceVisualizer extends JPanel {

	private static final long serialVersionUID = -2157510644936309784L;

	private SubNetworkFeedbackVisualizer subNetworkView;

	private Controller controller;
	private InstanceController insController;

	private JFrame aFrame;

	public GraphInstanceVisualizer(Controller controller, JFrame aFrame) {
		this.controller = controller;
		this.insController = new InstanceController(controller, this);
		this.aFrame = aFrame;
		addComponent();
	}

	private void addComponent() {
		setLayout(new BorderLayout(0, 0));

		subNetworkView = new SubNetworkFeedbackVisualizer(controller, aFrame);
		// Feedback is turned off before the view is added to the panel, so this panel shows the
		// sub-network without feedback.
		subNetworkView.setFeedback(false);
		add(subNetworkView, BorderLayout.CENTER);

	}

	public InstanceController getInsController() {
		return insController;
	}

	public void setInsController(InstanceController insController) {
		this.insController = insController;
	}

	public void loadSuggestTable() {
		subNetworkView.loadSuggestModelTable();
	}

	public void loadGoldenMappings() {
		// The golden graph is taken from insController each time this is called, so a controller
		// set through setInsController is the one used.
		subNetworkView.loadGoldenMappings(insController.getGoldenGraph());
	}

	public void clearTable() {
		subNetworkView.clearTable();
	}
}
