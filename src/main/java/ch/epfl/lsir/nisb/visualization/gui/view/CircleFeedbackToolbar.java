/*
 * Provides the toolbar for the circle and parallel-path feedback view and forwards every button
 * and checkbox action to the host CirclePathFeedbackVisualizer. Undo and redo start disabled and
 * the host turns them on or off through the setters. The checkboxes switch highlight layers on the
 * host on or off, and the host can read their state back through the is-methods. The concept
 * repository checkbox stays disabled until the host enables it.
 */
package ch.epfl.lsir.nisb.visualization.gui.view;

import ch.epfl.lsir.nisb.visualization.gui.CirclePathFeedbackVisualizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToolBar;

public class CircleFeedbackToolbar extends JToolBar implements ActionListener{

	private static final long serialVersionUID = 4806775241321207338L;
	/**
	 * The view that receives every action; it is never replaced after construction.
	 */
	private CirclePathFeedbackVisualizer hostView;
	private JButton btnUndo;
	private JButton btnRedo;
	private JButton btnClearAll;
	private JCheckBox chckbxShowCandidates;
	private JCheckBox chckbxShowRelatedCircles;
	private JCheckBox chckbxShowConceptRepository;
	
	public CircleFeedbackToolbar(CirclePathFeedbackVisualizer hostView){
		this.hostView = hostView;
		addComponent();
	}
	
	private void addComponent(){
		// ImageIcon with a String reads the file as a path relative to the working directory, so
		// the icons only show when the program runs from a folder that contains resources/icons.
		btnUndo = new JButton(new ImageIcon("resources/icons/undo.png"));
		btnUndo.addActionListener(this);
		// Undo and redo start off; the host turns them on through setUndoEnabled and
		// setRedoEnabled.
		btnUndo.setEnabled(false);
		add(btnUndo);
		
		btnRedo = new JButton(new ImageIcon("resources/icons/redo.png"));
		btnRedo.addActionListener(this);
		btnRedo.setEnabled(false);
		add(btnRedo);
		
		addSeparator();
		
		btnClearAll = new JButton(new ImageIcon("resources/icons/clear.png"));
		btnClearAll.addActionListener(this);
		add(btnClearAll);
		
		addSeparator();
		
		chckbxShowCandidates = new JCheckBox("Show candidates");
		chckbxShowCandidates.addActionListener(this);
		add(chckbxShowCandidates);
		chckbxShowRelatedCircles = new JCheckBox("Show related circles");
		chckbxShowRelatedCircles.addActionListener(this);
		add(chckbxShowRelatedCircles);
		
		addSeparator();
		
		chckbxShowConceptRepository = new JCheckBox("Show concept repository");
		chckbxShowConceptRepository.addActionListener(this);
		// Stays unusable until the host calls setEnableShowConceptRepository(true).
		chckbxShowConceptRepository.setEnabled(false);
		add(chckbxShowConceptRepository);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// One else-if chain, so each event reaches at most one host call.
		Object item = e.getSource();
		
		if(item == btnUndo){
			hostView.undo();
		}
		else if(item == btnRedo){
			hostView.redo();
		}
		else if(item == btnClearAll){
			// Clears the host's layers and then resets its undo and redo state, in that order.
			hostView.getLayerManager().clearAll();
			hostView.clearUndoRedo();
		}
		else if(item == chckbxShowCandidates){
			// A checkbox has already changed state when its action fires, so isSelected gives the
			// new value: checked shows the highlight, unchecked clears that layer.
			if(chckbxShowCandidates.isSelected()){
				hostView.highlightCandidates();
			}
			else{
				hostView.clearRankLayer();
			}
		}
		else if(item == chckbxShowRelatedCircles){
			if(chckbxShowRelatedCircles.isSelected()){
				hostView.highlightRelatedCircles();
			}
			else{
				hostView.clearRelatedCirclePathLayer();
			}
		}
		else if(item == chckbxShowConceptRepository){
			if(chckbxShowConceptRepository.isSelected()){
				hostView.loadConceptRepository();
			}
			else{
				hostView.clearConceptRepository();	
			}
		}
	}
	

	/**
	 * Let the host check which overlays the user wants, for example when it redraws.
	 */
	public boolean isShowCandidates(){
		return chckbxShowCandidates.isSelected();
	}

	public boolean isShowRelatedCircles(){
		return chckbxShowRelatedCircles.isSelected();
	}

	public boolean isShowConceptRepository(){
		return chckbxShowConceptRepository.isSelected();
	}

	public void setRedoEnabled(boolean b){
		btnRedo.setEnabled(b);
	}
	
	public void setUndoEnabled(boolean b){
		btnUndo.setEnabled(b);
	}

	public void setEnableShowConceptRepository(boolean isEnabled) {
		chckbxShowConceptRepository.setEnabled(isEnabled);
	}
}
