/*
 * Main graph layer, drawing mapping lines and selections from the controller's presentation model.
 * Flags decide what repaint draws, in a fixed order: all mapping lines, the selected attribute's
 * lines, all selected circles and paths, and then the current mapping circle and path. The add
 * methods create the model's selected circle and path lists when they are null and append only
 * items not already in them, and clearSelected empties them. The inherited controller must be set
 * before the first paint, because repaint reads its presentation model without a null check.
 */
package ch.epfl.lsir.nisb.visualization.gui.view.layer;

import ch.epfl.lsir.nisb.visualization.graphics.CircleComponent;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.graphics.ParaPathComponent;
import ch.epfl.lsir.nisb.visualization.graphics.drawer.JUNGDrawer;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;

public class GraphLayer extends AbstractLayer {

	/**
	 * The single path and circle drawn when drawPath and drawCircle are on, set by callers through
	 * the setters.
	 */
	private ParaPathComponent currentMappingParaPath;
	private CircleComponent currentMappingCircle;

	// Draw currentMappingCircle and currentMappingParaPath
	private boolean drawCircle = false;
	private boolean drawPath = false;

	/**
	 * Enable drawing of the model's full selected circle and path lists, separately from the
	 * single current circle and path.
	 */
	private boolean drawAllSelectedCircle = false;
	private boolean drawAllSelectedPath = false;

	// Show circle and path within display mode -- currentMappinParaPath or
	// currentMappingCircle
	private boolean drawStatus = true;
	// Show all mapping within graph
	private boolean drawMapping = true;

	private boolean drawSelectedLines = false;
	private boolean drawCircleWithSelectedMapping = false;

	private static final long serialVersionUID = -1916899942651231859L;

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		repaint(g);
	}

	/**
	 * Later steps draw over earlier ones, so the current circle and path always end up on top.
	 */
	public void repaint(Graphics g) {

		// Draw Mappings
		if (drawMapping && controller.getPresentationModel().getMappingLines() != null) {
			// The drawer is cleared only when mapping lines are drawn, just before they are
			// repainted.
			JUNGDrawer.getInstance().clearAll();
			for (LinesComponent2 mappingEdge : controller.getPresentationModel().getMappingLines()) {
				mappingEdge.paintLines(g);
			}
		}

		// Draw lines of the selected attribute
		if (drawSelectedLines) {
			paintMappingsFromSource(g);
		}

		if (drawAllSelectedCircle) {
			paintAllSelectedCircles(g);
		}

		if (drawAllSelectedPath) {
			paintAllSelectedParaPaths(g);
		}

		if (drawCircle) {
			drawCircle(g);
		}

		if (drawPath) {
			drawPath(g);
		}
	}

	/**
	 * Draw lines corresponding to the newly chosen attribute
	 */
	public void paintMappingsFromSource(Graphics g) {
		// Each selected line component is painted for the model's selected attribute, and a null
		// list is skipped.
		if (controller.getPresentationModel().getSelectedLines() != null) {
			for (LinesComponent2 lines : controller.getPresentationModel().getSelectedLines()) {
				lines.paintLines(g, controller.getPresentationModel().getSelectedAttrib());
			}
		}
	}

	public void paintAllSelectedCircles(Graphics g) {
		if (controller.getPresentationModel().getSelectedCircles() != null) {
			for (CircleComponent circle : controller.getPresentationModel().getSelectedCircles()) {
				circle.paintCircle(g);
			}
		}
	}

	public void paintAllSelectedParaPaths(Graphics g) {
		if (controller.getPresentationModel().getSelectedPaths() != null) {
			for (ParaPathComponent path : controller.getPresentationModel().getSelectedPaths()) {
				path.paintPath(g);
			}
		}
	}

	public void paintAllLines(Graphics g) {
		if (controller.getPresentationModel().getMappingLines() != null) {
			for (LinesComponent2 edge : controller.getPresentationModel().getMappingLines()) {
				edge.paintLines(g);
			}
		}
	}

	public void drawCircle(Graphics g) {
		if (currentMappingCircle != null) {
			currentMappingCircle.paintCircle(g);
		}
	}

	/**
	 * Paints straight onto getGraphics() outside the paint cycle, so the circle is not kept; the
	 * next paintComponent draws only what the flags and the model hold.
	 */
	public void drawCircle(CircleComponent circle) {
		circle.paintCircle(getGraphics());
	}

	public void drawPath(Graphics g) {
		if (currentMappingParaPath != null) {
			currentMappingParaPath.paintPath(g);
		}
	}

	/**
	 * Like drawCircle(CircleComponent), this draws once outside the paint cycle and is not redrawn
	 * later.
	 */
	public void drawPath(ParaPathComponent path) {
		path.paintPath(getGraphics());
	}

	@Override	
	public void updateUI() {
		super.updateUI();
	}

	public ParaPathComponent getCurrentMappingParaPath() {
		return currentMappingParaPath;
	}

	public void setCurrentMappingParaPath(ParaPathComponent currentMappingParaPath) {
		this.currentMappingParaPath = currentMappingParaPath;
	}

	public CircleComponent getCurrentMappingCircle() {
		return currentMappingCircle;
	}

	public void setCurrentMappingCircle(CircleComponent currentMappingCircle) {
		this.currentMappingCircle = currentMappingCircle;
	}

	public void turnOnDrawCircle() {
		drawCircle = true;

	}

	public void turnOnDrawPath() {
		drawPath = true;
	}

	public void toggleDrawStatus() {
		drawStatus = !drawStatus;
	}

	public void setDrawStatus(boolean drawStatus) {
		this.drawStatus = drawStatus;
		// Copies the value into drawCircle and drawPath, so one call shows or hides both the
		// current circle and the current path.
		this.drawCircle = drawStatus;
		this.drawPath = drawStatus;
	}

	public void setDrawMapping(boolean isVisible) {
		this.drawMapping = isVisible;

	}

	public void toggleDrawMapping() {
		drawMapping = !drawMapping;
	}

	/**
	 * Turns off every paint step but leaves drawStatus and the model's selected lists unchanged,
	 * so turnOnDraw or the setters can restore the display without reselecting.
	 */
	public void turnOffDraw() {
		drawMapping = false;
		drawCircle = false;
		drawPath = false;
		drawAllSelectedCircle = false;
		drawAllSelectedPath = false;
		drawSelectedLines = false;

	}

	public void setDrawCircle(boolean drawCircle) {
		this.drawCircle = drawCircle;
	}

	public void setDrawPath(boolean drawPath) {
		this.drawPath = drawPath;
	}

	public void setDrawAllSelectedCircle(boolean drawAllCircle) {
		drawAllSelectedCircle = drawAllCircle;
	}

	public void setDrawAllSelectedPath(boolean drawAllPath) {
		drawAllSelectedPath = drawAllPath;
	}

	public void addSelectedCircles(Collection<CircleComponent> circles) {

		// The list is created on first use so callers need not prepare it.
		if (controller.getPresentationModel().getSelectedCircles() == null) {
			controller.getPresentationModel().setSelectedCircles(new ArrayList<>());
		}

		for (CircleComponent circle : circles) {
			// contains uses equals, so adding [a, b, a] to an empty list leaves [a, b]; each check
			// scans the list, so the cost grows with its size.
			if (!controller.getPresentationModel().getSelectedCircles().contains(circle)) {
				controller.getPresentationModel().getSelectedCircles().add(circle);
			}
		}
	}

	public void addSelectedCircle(CircleComponent circle) {

		if (controller.getPresentationModel().getSelectedCircles() == null) {
			controller.getPresentationModel().setSelectedCircles(new ArrayList<>());
		}

		if (!controller.getPresentationModel().getSelectedCircles().contains(circle)) {
			controller.getPresentationModel().getSelectedCircles().add(circle);
		}
	}

	public void addSelectedPaths(Collection<ParaPathComponent> paths) {
		if (controller.getPresentationModel().getSelectedPaths() == null) {
			controller.getPresentationModel().setSelectedPaths(new ArrayList<>());
		}

		for (ParaPathComponent path : paths) {
			if (!controller.getPresentationModel().getSelectedPaths().contains(path)) {
				controller.getPresentationModel().getSelectedPaths().add(path);
			}
		}
	}

	public void addSelectedPath(ParaPathComponent path) {
		if (controller.getPresentationModel().getSelectedPaths() == null) {
			controller.getPresentationModel().setSelectedPaths(new ArrayList<>());
		}

		if (!controller.getPresentationModel().getSelectedPaths().contains(path)) {
			controller.getPresentationModel().getSelectedPaths().add(path);
		}
	}

	/**
	 * Empties the lists in place rather than replacing them, so references held elsewhere see the
	 * change; lists that are null stay null.
	 */
	public void clearSelected() {
		if (controller.getPresentationModel().getSelectedCircles() != null) {
			controller.getPresentationModel().getSelectedCircles().clear();
		}
		if (controller.getPresentationModel().getSelectedPaths() != null) {
			controller.getPresentationModel().getSelectedPaths().clear();
		}
		if (controller.getPresentationModel().getSelectedLines() != null) {
			controller.getPresentationModel().getSelectedLines().clear();
		}
	}

	public void setDrawSelectedLines(boolean b) {
		this.drawSelectedLines = b;
	}

	/**
	 * Turns on only the mapping lines and the current circle and path; the selected-lines and
	 * all-selected flags stay as they were.
	 */
	public void turnOnDraw() {
		drawMapping = true;
		drawCircle = true;
		drawPath = true;
	}

}
