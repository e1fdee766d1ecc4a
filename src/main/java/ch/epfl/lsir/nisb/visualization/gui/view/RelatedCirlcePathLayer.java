/*
 * Highlights circles related to one selected mapping. When the flag is on, each paint marks every
 * circle in relatedCircles with the selected mapping's ID and as related, then draws it.
 * relatedCircles and selectedMapping must both be set before the flag is turned on, because
 * painting reads them without a null check.
 */
package ch.epfl.lsir.nisb.visualization.gui.view;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.visualization.graphics.CircleComponent;
import ch.epfl.lsir.nisb.visualization.gui.model.PresentationModel;

import java.awt.Graphics;
import java.util.List;

import javax.swing.JPanel;

public class RelatedCirlcePathLayer extends JPanel {

	private static final long serialVersionUID = 3616024583700281810L;

	private boolean isDrawRelatedCirlce = false;
	private MappingTarget selectedMapping;
	private List<CircleComponent> relatedCircles;

	private PresentationModel preModel;

	@Override
	public void updateUI() {
		super.updateUI();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Calls the private repaint(Graphics) overload below, not Component.repaint(), so it
		// paints now and schedules no new repaint.
		repaint(g);
	}

	private void repaint(Graphics g) {
		if (isDrawRelatedCirlce) {
			paintRelatedCirclesOfMapping(g);
		}
	}

	/**
	 * paint related circle in candidates list when selected feedbacks
	 */
	private void paintRelatedCirclesOfMapping(Graphics g) {
		// The setters change state on the shared circle objects, and that state stays on them
		// after this paint returns.
		for (CircleComponent circle : relatedCircles) {
			circle.setSelectedMapping(selectedMapping.getMappingTargetID());
			circle.setDrawCircleWithSelectedMapping(true);
			circle.setRelated(true);
			circle.paintCircle(g);
		}
	}

	public boolean isDrawRelatedCirlce() {
		return isDrawRelatedCirlce;
	}

	public void setDrawRelatedCirlce(boolean isDrawRelatedCirlce) {
		this.isDrawRelatedCirlce = isDrawRelatedCirlce;
	}

	public MappingTarget getSelectedMapping() {
		return selectedMapping;
	}

	public void setSelectedMapping(MappingTarget selectedMapping) {
		this.selectedMapping = selectedMapping;
	}

	public List<CircleComponent> getRelatedCircles() {
		return relatedCircles;
	}

	public void setRelatedCircles(List<CircleComponent> relatedCircles) {
		this.relatedCircles = relatedCircles;
	}

	public PresentationModel getPreModel() {
		return preModel;
	}

	public void setPreModel(PresentationModel preModel) {
		this.preModel = preModel;
	}

}
