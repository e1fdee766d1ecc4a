/*
 * Builds the control panel of buttons that sends user actions to a ButtonPanelController made with
 * this panel. The panel uses absolute positioning, with a row for choosing the primary
 * correspondence and clearing, a group of feedback buttons and a group of repair buttons. The
 * feedback and repair buttons start disabled and are switched on from outside through
 * enableFeedBack and enableRepair. Each feedback button and the repair Cluster button turns itself
 * off after one click, so it runs once per enable call.
 */
package ch.epfl.lsir.nisb.visualization.gui.view;

import ch.epfl.lsir.nisb.visualization.gui.controller.ButtonPanelController;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ButtonPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 5715176162900728459L;
	/**
	 * Takes every click; it is built with a reference back to this panel.
	 */
	private ButtonPanelController  panelCtrler;
	

	private JButton btnManual; 
	private JButton btnClearAll;

	private JButton btnCirclesparapaths;

	private JButton btnFeedbackAttCorresps;
	private JPanel panel;
	private JButton btnCluster;
	private JButton btnRepair;
	private JButton btnClusterRepair;


	public ButtonPanel(Controller ctrl) {
		panelCtrler = new ButtonPanelController(ctrl, this);
		// With a null layout each child keeps only the bounds it is given, so every child added
		// below needs setBounds or it shows at zero size.
		setLayout(null);
		
	
		createButton();
		
	}
	
	private void createButton() {
		panel = new JPanel();
		panel.setBounds(14, 11, 275, 25);
		this.add(panel);
		// Zero rows with two columns means rows are added as needed, filled left to right with a
		// 10-pixel gap between columns.
		panel.setLayout(new GridLayout(0, 2, 10, 0));
		
		btnManual = new JButton("Choose as primary");
		panel.add(btnManual);
		
		btnClearAll = new JButton("Clear All");
		panel.add(btnClearAll);
		
		btnClearAll.addActionListener(this);
		btnManual.addActionListener(this);
		
		JLabel lblFeedback = new JLabel("Start Feedback");
		lblFeedback.setBounds(14, 47, 94, 14);
		this.add(lblFeedback);
		lblFeedback.setHorizontalAlignment(SwingConstants.LEFT);
		
		JPanel panelFeedback = new JPanel();
		panelFeedback.setToolTipText("");
		panelFeedback.setBounds(10, 63, 275, 53);
		this.add(panelFeedback);
		
		btnCirclesparapaths = new JButton("Circles & ParaPaths");
		// Stays disabled until enableFeedBack runs.
		btnCirclesparapaths.setEnabled(false);

		btnCirclesparapaths.addActionListener(this);

		panelFeedback.setLayout(new GridLayout(0, 2, 10, 0));
		panelFeedback.add(btnCirclesparapaths);
		
		btnFeedbackAttCorresps = new JButton("Attribute Corresps");
		btnFeedbackAttCorresps.setEnabled(false);
		panelFeedback.add(btnFeedbackAttCorresps);
		btnFeedbackAttCorresps.addActionListener(this);
		
		btnCluster = new JButton("Cluster");
		btnCluster.setEnabled(false);
		// As the third cell of a two-column grid, Cluster goes alone on a second row, which is why
		// this panel is 53 pixels tall.
		panelFeedback.add(btnCluster);
		btnCluster.addActionListener(this);
		
		JLabel lblStartRepair = new JLabel("Start Repair");
		lblStartRepair.setHorizontalAlignment(SwingConstants.LEFT);
		lblStartRepair.setBounds(14, 127, 71, 14);
		this.add(lblStartRepair);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBounds(93, 127, 137, 25);
		this.add(panel_1);
		// X_AXIS places Repair and Cluster next to each other in one row.
		panel_1.setLayout(new BoxLayout(panel_1, BoxLayout.X_AXIS));
		
		btnRepair = new JButton("Repair");
		btnRepair.setEnabled(false);
		panel_1.add(btnRepair);
		
		btnClusterRepair = new JButton("Cluster");
		btnClusterRepair.addActionListener(this);
		btnClusterRepair.setEnabled(false);
		panel_1.add(btnClusterRepair);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each test compares by identity with a button field, so only the branch for the clicked
		// button runs.
		Object source = e.getSource();
		if(source == btnManual){
			panelCtrler.setPrimarySelectedCorrespondence();
		}
		if(source == btnClearAll){
			panelCtrler.clearAllDrawGraph();
		}

		if(source == btnCirclesparapaths){
			panelCtrler.feedBackCirclesPaths();
			// Disabled right after forwarding, so a second click can only follow another
			// enableFeedBack call.
			btnCirclesparapaths.setEnabled(false);
		}

		if(source == btnFeedbackAttCorresps){
			panelCtrler.feedBackAttCorrespondences();
			btnFeedbackAttCorresps.setEnabled(false);
		}

		if(source == btnCluster){
			panelCtrler.feedBackCluster();
			btnCluster.setEnabled(false);
		}

		if(source == btnClusterRepair){
			panelCtrler.repairCluster();
			// Re-enabled only by enableRepair.
			btnClusterRepair.setEnabled(false);
		}
	}



	
	/**
	 * Turns on both repair buttons together.
	 */
	public void enableRepair(){
		btnRepair.setEnabled(true);
		btnClusterRepair.setEnabled(true);
	}
	
	/**
	 * Turns on the three feedback buttons together, including any that disabled themselves after
	 * an earlier click.
	 */
	public void enableFeedBack(){
		btnFeedbackAttCorresps.setEnabled(true);
		btnCirclesparapaths.setEnabled(true);
		btnCluster.setEnabled(true);
	}
	
}
