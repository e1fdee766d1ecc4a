/*
 * Paints ranking lines from the presentation model on top of the graph, with three independent
 * flags each enabling one kind: rankings for every mapping line, rankings for the lines of the
 * selected source attribute, and feedback rankings for the selected feedback attribute. Callers
 * set the flags, and Swing's paint cycle then calls paintComponent, which draws the enabled kinds
 * in a fixed order. For the feedback kind, isDrawed records whether it has been painted since the
 * flag was last set, so auto-scroll is switched on only for that first paint.
 */
package ch.epfl.lsir.nisb.visualization.gui.view;

import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.gui.controller.DisplayController;
import ch.epfl.lsir.nisb.visualization.gui.model.PresentationModel;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Write down the ranking of targets for source attributes
 * Big layer for whole graph and visible within display model
 */
public class RankingLayer extends JPanel {

	private static final long serialVersionUID = 4989871891332116218L;
	private PresentationModel preModel;

	private boolean drawRank = false;
	private boolean drawRankAttrib = false;
	private boolean drawFeedbackRankAttribib = false;
	/**
	 * Chooses between paintLinesWithRanking and paintLinesWithRankingNoFirst when feedback
	 * rankings are painted; it has no effect on the other two kinds.
	 */
	private boolean drawFirstRank = true;

	/**
	 * Reset to false by setDrawFeedbackRankAttribib and set to true after the first feedback
	 * paint, so later repaints turn auto-scroll off.
	 */
	private boolean isDrawed = false;

	public RankingLayer() {

	}

	public RankingLayer(PresentationModel preModel) {
		this.preModel = preModel;
	}

	@Override	
	public void updateUI() {
		super.updateUI();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// The kinds are drawn in this order, so feedback rankings land on top of the other two
		// when several flags are on.
		if (drawRank) {
			paintAllRanking(g);
		}
		if (drawRankAttrib) {
			paintAllRankingFromSource(g);
		}
		if (drawFeedbackRankAttribib) {
			paintAllFeedbackRankingFromSource(g);
		}
	}

	private void paintAllFeedbackRankingFromSource(Graphics g) {
		if (preModel == null) {
			System.out.println("Graph Controller is null");
			return;
		}

		if (preModel.getSelectedFeedbackRankLines() != null) {

			if (!isDrawed) {
				// scroll only on the first draw after selection
				DisplayController.setAutoScroll(true);
			}else {
				DisplayController.setAutoScroll(false);
			}

			for (LinesComponent2 lines : preModel.getSelectedFeedbackRankLines()) {
				// Each feedback line component is marked as not first-drawn and has its whole
				// target tree expanded before it is painted, on every repaint.
				lines.setFirstDraw(false);
				lines.getTargetTree().expandAll();
				if (drawFirstRank) {
					lines.paintLinesWithRanking(g, preModel.getSelectedFeedbackAtt());
				} else {
					lines.paintLinesWithRankingNoFirst(g, preModel.getSelectedFeedbackAtt());

				}
			}

			// Set only when the feedback list is non-null, so a null list leaves the next paint
			// still counted as the first.
			isDrawed = true;
		}
	}

	private void paintAllRanking(Graphics g) {
		if (preModel == null) {
			System.out.println("Graph Controller is null");
			return;
		}

		for (LinesComponent2 lines : preModel.getMappingLines()) {
			lines.paintLinesWithRanking(g);
		}
	}

	private void paintAllRankingFromSource(Graphics g) {
		if (preModel == null) {
			System.out.println("Graph Controller is null");
			return;
		}
		if (preModel.getSelectedRankLines() != null) {
			for (LinesComponent2 lines : preModel.getSelectedRankLines()) {
				lines.paintLinesWithRanking(g, preModel.getSelectedAttrib());
			}
		}
	}

	public PresentationModel getPreModel() {
		return preModel;
	}

	public void setPreModel(PresentationModel preModel) {
		this.preModel = preModel;
	}

	public void setDrawRank(boolean isVisible) {
		this.drawRank = isVisible;
	}

	public void toggleDrawRank() {
		drawRank = !drawRank;
	}

	/**
	 * Leaves the feedback flag and drawFirstRank unchanged.
	 */
	public void turnOffDraw() {
		drawRank = false;
		drawRankAttrib = false;
	}

	public void setDrawRankAttrib(boolean drawRankAttrib) {
		this.drawRankAttrib = drawRankAttrib;
	}

	public void turnOnDraw() {
		drawRank = true;
	}

	public boolean isDrawFeedbackRankAttribib() {
		return drawFeedbackRankAttribib;
	}

	public void setDrawFeedbackRankAttribib(boolean drawFeedbackRankAttribib) {
		this.drawFeedbackRankAttribib = drawFeedbackRankAttribib;
		// Resetting here makes the next feedback paint turn auto-scroll on again.
		isDrawed = false;
	}

	public boolean isDrawFirstRank() {
		return drawFirstRank;
	}

	public void setDrawFirstRank(boolean drawFirstRank) {
		this.drawFirstRank = drawFirstRank;
	}

}
