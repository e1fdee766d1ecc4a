/*
 * Draws golden mapping lines only for the source attributes that the presentation model marks as
 * problematic. Drawing is enabled by the drawDifferent flag, and setVisible always sets that flag.
 */
package ch.epfl.lsir.nisb.visualization.gui.view.layer;

import ch.epfl.lsir.nisb.visualization.graphics.GoldenLinesComponent;

import java.awt.Graphics;

/**
 * Layer draw the different mappings
 */
public class CompareLayer extends AbstractLayer {

	private static final long serialVersionUID = 3722874890295776269L;
	private boolean drawDifferent = false;

	@Override	
	public void updateUI() {
		super.updateUI();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (drawDifferent) {
			paintDifferentMappings(g);
		}
	}

	private void paintDifferentMappings(Graphics g) {
		if (controller.getPresentationModel() == null) {
			System.out.println("Graph Controller is null");
			return;
		}
		if (controller.getPresentationModel().getProblematicSrcAttribsInGraph() == null) {
			System.out.println("Not compare yet");
			return;
		}

		// For two problematic attributes and three golden components, each attribute is checked
		// against all three, and only components whose mapping has that attribute as a key paint
		// it, giving up to six paint calls.
		for (String attrib : controller.getPresentationModel().getProblematicSrcAttribsInGraph()) {
			for (GoldenLinesComponent golden : controller.getPresentationModel().getGoldenMappingsLines()) {
				if (golden.getMapping().containsKey(attrib)) {
					golden.paintLines(g, attrib);
				}
			}
		}
	}

	public void setDrawDifferent(boolean drawDifferent) {
		this.drawDifferent = drawDifferent;
	}

	public void turnOffDraw() {
		drawDifferent = false;
	}

	public void toggleDraw() {
		drawDifferent = !drawDifferent;
	}

	@Override
	public void setVisible(boolean isVisible) {
		// Any call, with true or false, sets drawDifferent to true, so the next time the layer is
		// shown the differences are drawn again.
		drawDifferent = true;
		super.setVisible(isVisible);
	}

}
