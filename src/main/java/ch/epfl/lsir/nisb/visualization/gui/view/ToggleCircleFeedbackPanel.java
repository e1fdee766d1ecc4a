/*
 * A panel with two checkboxes placed at fixed coordinates, since layout management is off. Both
 * checkboxes send their clicks to actionPerformed, which toggles its own candidates flag and tells
 * the controller to highlight candidates or clear the rank layer.
 */
package ch.epfl.lsir.nisb.visualization.gui.view;

import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.controller.ToogleCircleFeedbackController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ToggleCircleFeedbackPanel extends JPanel implements ActionListener {

	private ToogleCircleFeedbackController panelCtrler;

	private JCheckBox chckbxShowCandidates;
	private JCheckBox chckbxShowRelatedCircles;

	/**
	 * These flags are flipped on each click rather than read from the checkbox, so they track the
	 * checkbox only if every change goes through a click.
	 */
	private boolean toogleCandidates;
	private boolean toogleRelatedCircles;

	public ToggleCircleFeedbackPanel(Controller ctrl) {

		panelCtrler = new ToogleCircleFeedbackController(ctrl, this);
		toogleCandidates = false;
		toogleRelatedCircles = false;

		// With a null layout, each child is shown only with the bounds given by setBounds.
		setLayout(null);

		createCheckBox();

	}

	private void createCheckBox() {

		chckbxShowCandidates = new JCheckBox("Show candidates");
		chckbxShowCandidates.setBounds(0, 0, 126, 29);
		chckbxShowCandidates.addActionListener(this);
		add(chckbxShowCandidates);

		chckbxShowRelatedCircles = new JCheckBox("Show related circles");
		chckbxShowRelatedCircles.setBounds(0, 33, 126, 29);
		chckbxShowRelatedCircles.addActionListener(this);
		add(chckbxShowRelatedCircles);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == chckbxShowCandidates) {
			// A first click sets the flag to true and highlights the candidates, and a second
			// click clears the rank layer.
			toogleCandidates = !toogleCandidates;
			if (toogleCandidates) {
				panelCtrler.highlightCandidates();
			} else {
				panelCtrler.clearRankLayer();
			}

		}
	}
}
