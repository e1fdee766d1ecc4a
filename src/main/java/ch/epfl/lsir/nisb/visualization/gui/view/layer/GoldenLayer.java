/*
 * Draws every golden lines component in its list, which is given at construction or replaced
 * through setModel. A null list paints nothing.
 */
package ch.epfl.lsir.nisb.visualization.gui.view.layer;

import ch.epfl.lsir.nisb.visualization.graphics.GoldenLinesComponent;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;

import java.awt.Graphics;
import java.util.List;

/**
 * Layer visualize ABOVE the mappings
 */
public class GoldenLayer extends AbstractLayer {

	private static final long serialVersionUID = -693994969304039872L;

	private List<GoldenLinesComponent> goldenMappings;

	public GoldenLayer() {

	}

	public GoldenLayer(Controller ctrler, List<GoldenLinesComponent> goldenMappings, String label) {
		this.controller = ctrler;
		this.goldenMappings = goldenMappings;
		this.label = label;
	}

	@Override	
	public void updateUI() {
		super.updateUI();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		repaint(g);
	}

	/**
	 * This overload takes a Graphics and paints at once, unlike the inherited repaint(), which
	 * only schedules a paint.
	 */
	public void repaint(Graphics g) {
		if (goldenMappings != null) {
			for (GoldenLinesComponent mappingEdge : goldenMappings) {
				mappingEdge.paintLines(g);
			}
		}
	}

	public void setModel(List<GoldenLinesComponent> goldenMappings) {
		this.goldenMappings = goldenMappings;
		// Schedules a paint so the replaced list is shown.
		repaint();
	}

}
