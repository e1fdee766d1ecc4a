/*
 * Overlay that pulls ranked lines from the controller's presentation model on every paint instead
 * of holding its own lines. It draws them in three independent modes toggled by flags. The
 * feedback mode uses isDrawed to tell its first paint after being enabled from later paints.
 */
package ch.epfl.lsir.nisb.visualization.gui.view.layer;

import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.gui.controller.DisplayController;

import java.awt.Graphics;

public class RankingLayer extends AbstractLayer {

	private static final long serialVersionUID = 4989871891332116218L;

	private boolean drawRank = false;
	private boolean drawRankAttrib = false;
	private boolean drawFeedbackRankAttribib = false;

	private boolean drawFirstRank = true;
	private boolean isDrawed = false;

	@Override
	public void updateUI() {
		super.updateUI();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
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
		// Without a presentation model this mode prints a message and draws nothing; the other two
		// modes make the same check.
		if (controller.getPresentationModel() == null) {
			System.out.println("Graph Controller is null");
			return;
		}
		if (controller.getPresentationModel().getSelectedFeedbackRankLines() != null) {
			// On the first paint after enabling, auto-scroll is turned on and every target tree is
			// expanded; later paints turn auto-scroll off and leave the trees alone, so scrolling
			// and expanding happen once per enable.
			if (!isDrawed) {
				DisplayController.setAutoScroll(true);
			} else {
				DisplayController.setAutoScroll(false);
			}
			for (LinesComponent2 lines : controller.getPresentationModel().getSelectedFeedbackRankLines()) {

				lines.setFirstDraw(false);

				if (!isDrawed) {
					lines.getTargetTree().expandAll();
				}

				// drawFirstRank chooses between the full ranking and the variant that leaves out
				// the first rank.
				if (drawFirstRank) {
					lines.paintLinesWithRanking(g, controller.getPresentationModel().getSelectedFeedbackAtt());
				} else {
					lines.paintLinesWithRankingNoFirst(g, controller.getPresentationModel().getSelectedFeedbackAtt());
				}
			}
			// Set only when the feedback list exists, so the first-paint behaviour waits until the
			// model provides lines.
			isDrawed = true;
		}
	}

	private void paintAllRanking(Graphics g) {
		if (controller.getPresentationModel() == null) {
			System.out.println("Graph Controller is null");
			return;
		}
		// Unlike the other two modes, the mapping-line list is iterated without a null check.
		for (LinesComponent2 lines : controller.getPresentationModel().getMappingLines()) {
			lines.paintLinesWithRanking(g);
		}

	}

	private void paintAllRankingFromSource(Graphics g) {
		if (controller.getPresentationModel() == null) {
			System.out.println("Graph Controller is null");
			return;
		}
		if (controller.getPresentationModel().getSelectedRankLines() != null) {
			for (LinesComponent2 lines : controller.getPresentationModel().getSelectedRankLines()) {
				lines.paintLinesWithRanking(g, controller.getPresentationModel().getSelectedAttrib());
			}
		}
	}

	public void setDrawRank(boolean isVisible) {
		this.drawRank = isVisible;
	}

	public void toggleDrawRank() {
		this.drawRank = !this.drawRank;
	}

	/**
	 * The feedback mode keeps its own flag and is not turned off here.
	 */
	public void turnOffDraw() {
		this.drawRank = false;
		this.drawRankAttrib = false;
	}

	public void setDrawRankAttrib(boolean drawRankAttrib) {
		this.drawRankAttrib = drawRankAttrib;
	}

	public void turnOnDraw() {
		this.drawRank = true;
	}

	public boolean isDrawFeedbackRankAttribib() {
		return drawFeedbackRankAttribib;
	}

	public void setDrawFeedbackRankAttribib(boolean drawFeedbackRankAttribib) {
		this.drawFeedbackRankAttribib = drawFeedbackRankAttribib;
		// Resetting isDrawed makes the next paint scroll and expand the trees again.
		this.isDrawed = false;
	}

	public boolean isDrawFirstRank() {
		return drawFirstRank;
	}

	public void setDrawFirstRank(boolean drawFirstRank) {
		this.drawFirstRank = drawFirstRank;
	}

	public boolean isDrawed() {
		return isDrawed;
	}

	public void setDrawed(boolean isDrawed) {
		this.isDrawed = isDrawed;
	}

}
