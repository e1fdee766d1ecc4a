/*
 * Shows an Evaluation button next to a scrollable text area in one horizontal row. A click passes
 * the text area to an EvaluationController built from the shared Controller, which gets it to
 * compute metrics. The button and text area are the only children, and the text area is kept as a
 * field for that call.
 */
package ch.epfl.lsir.nisb.visualization.gui.view;

import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.controller.EvaluationController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EvaluationPanel extends JPanel {

	private EvaluationController evalCtrler;
	private JTextArea resultTxtArea;
	
	private static final long serialVersionUID = 7594788882373154355L;

	public EvaluationPanel(Controller ctrl) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		evalCtrler = new EvaluationController(ctrl);
		createView();
	}

	private void createView() {
		JButton btnEvaluation = new JButton("Evaluation");
		// The listener reads the resultTxtArea field when the click happens, so it sees the area
		// created a few lines below.
		btnEvaluation.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				evalCtrler.computeMetrics(resultTxtArea);
			}
		});
		this.add(btnEvaluation);
		
		// The text area sits inside a scroll pane, so long results can scroll.
		JScrollPane scrollPane_1 = new JScrollPane();
		this.add(scrollPane_1);
		
		resultTxtArea = new JTextArea();
		scrollPane_1.setViewportView(resultTxtArea);
	}
}
