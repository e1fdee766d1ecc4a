/*
 * Overlay layer holding one circle component, which it paints over the schema trees on each
 * repaint; the controller and label come in through the constructor.
 */
package ch.epfl.lsir.nisb.visualization.gui.view.layer;

import ch.epfl.lsir.nisb.visualization.graphics.CircleComponent;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;

import java.awt.Graphics;

/**
 * Draws one mapping circle; the label is the full attribute path of the circle.
 */
public class CircleLayer extends AbstractLayer {

	private static final long serialVersionUID = 2709163447751937316L;

	private CircleComponent circle;

	public CircleLayer(Controller controller, CircleComponent circle, String label) {
		this.controller = controller;
		this.circle = circle;
		this.label = label;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The panel's own painting runs first, so the circle is drawn on top of it.
		circle.paintCircle(g);
	}

	public CircleComponent getCircle() {
		return circle;
	}
}
