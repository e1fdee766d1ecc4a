package ch.epfl.lsir.nisb.visualization.gui.view.layer;

import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;

import java.awt.Color;
import java.awt.Stroke;

import javax.swing.JPanel;

/**
 * Transparent overlay put into a JLayeredPane over the schema trees; its id is the layer it sits
 * in. It installs no mouse listener or tooltip, so clicks reach the trees below.
 */
public abstract class AbstractLayer extends JPanel {

	private static final long serialVersionUID = -4826133380717925946L;

	protected Controller controller;
	protected String label;
	/**
	 * Colour and stroke that override the lines' own drawing; null keeps it.
	 */
	protected Color color;
	/**
	 * Same rule as color: null keeps the lines' own stroke.
	 */
	protected Stroke stroke;

	/**
	 * Set by whoever adds the layer to the pane; 0 until setId is called.
	 */
	private int id;

	public void setController(Controller controller) {
		this.controller = controller;
	}

	public String getLabel() {
		return label;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}
}
