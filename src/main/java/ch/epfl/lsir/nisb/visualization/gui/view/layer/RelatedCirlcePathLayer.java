/*
 * Overlay that, while isDrawRelatedCirlce is true, draws the related circles with the selected
 * mapping highlighted.
 */
package ch.epfl.lsir.nisb.visualization.gui.view.layer;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.visualization.graphics.CircleComponent;

import java.awt.Graphics;
import java.util.List;

public class RelatedCirlcePathLayer extends AbstractLayer {


	private static final long serialVersionUID = 3616024583700281810L;

	private boolean isDrawRelatedCirlce = false;
	private MappingTarget selectedMapping;
	private List<CircleComponent> relatedCircles;	

	@Override
	public void updateUI() {
		super.updateUI();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		repaint(g);
	}

	private void repaint(Graphics g) {
		if (isDrawRelatedCirlce ) {
			paintRelatedCirclesOfMapping(g);
		} 
	}

	/**
	 * relatedCircles and selectedMapping must both be set before drawing is enabled. Every paint
	 * writes the mapping ID and the highlight and related flags onto the shared circle objects,
	 * and these settings stay on the circles after drawing is turned off.
	 */
	private void paintRelatedCirclesOfMapping(Graphics g) {
		for (CircleComponent circle: relatedCircles) {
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
	
	
}
