/*
 * Draws a transparent overlay that, when its flag is on, outlines the golden mapping lines for
 * each source attribute the presentation model marks as problematic. Painting needs a
 * PresentationModel, set in the constructor or by setGraphController, and does nothing while the
 * model has no problematic attributes yet. Callers switch drawing with setDrawDifferent,
 * toggleDraw or turnOffDraw, and any setVisible call turns it on.
 */
package ch.epfl.lsir.nisb.visualization.gui.view;

import ch.epfl.lsir.nisb.visualization.graphics.GoldenLinesComponent;
import ch.epfl.lsir.nisb.visualization.gui.model.PresentationModel;

import java.awt.Graphics;

import javax.swing.JPanel;

public class CompareLayer extends JPanel {

	private static final long serialVersionUID = 3722874890295776269L;
	private PresentationModel gController;
	/**
	 * Off at first, so nothing is drawn until a caller or setVisible turns it on.
	 */
	private boolean drawDifferent = false;
	
	/**
	 * Leaves the model null; painting then only prints a message until setGraphController is
	 * called.
	 */
	public CompareLayer(){
		
	}
	
	public CompareLayer(PresentationModel gController){
		this.gController = gController;
	}

	@Override
	public void updateUI() {
		super.updateUI();
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(drawDifferent){
			paintDifferentMappings(g);
		}
	}
	
	private void paintDifferentMappings(Graphics g) {
		if(gController == null){
			System.out.println("Graph Controller is null");
			return;
		}
		
		// A null list means no comparison has run yet, which is not the same as an empty list.
		if(gController.getProblematicSrcAttribsInGraph() == null){
			System.out.println("Not compare yet");
			return;
		}
		// For each problematic attribute, every golden line component whose mapping has that key
		// paints only that attribute's lines, so the work grows with attributes times components.
		for (String attrib : gController.getProblematicSrcAttribsInGraph()) {
			for(GoldenLinesComponent golden : gController.getGoldenMappingsLines()){
				if(golden.getMapping().containsKey(attrib)){
					golden.paintLines(g, attrib);
				}
			}
		}
	}
	
	

	public PresentationModel getGraphController() {
		return gController;
	}

	public void setGraphController(PresentationModel gController) {
		this.gController = gController;
	}

	public void setDrawDifferent(boolean drawDifferent){
		this.drawDifferent = drawDifferent;
	}
	
	public void turnOffDraw(){
		drawDifferent = false;
	}
	
	public void toggleDraw(){
		drawDifferent = !drawDifferent;
	}

	/**
	 * Sets the flag whatever the argument is, so setVisible(false) also leaves drawing on for the
	 * next time the layer is shown.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		drawDifferent = true;
		super.setVisible(isVisible);
	}
	
	
}
