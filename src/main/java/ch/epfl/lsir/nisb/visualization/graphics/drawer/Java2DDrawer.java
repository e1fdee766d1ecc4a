/*
 * Draws each line at once as a Line on the supplied graphics and keeps it in a list that callers
 * read through getLinesList. clearAll empties that list, and repaint does nothing.
 */
package ch.epfl.lsir.nisb.visualization.graphics.drawer;

import ch.epfl.lsir.nisb.visualization.graphics.line.Line;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Draw lines using Java2D
 */
public class Java2DDrawer implements LineDrawer {
	private List linesList = new ArrayList();
	public Java2DDrawer(){
		//Do nothing
	}
	
	@Override
	public void drawLine(final Graphics2D graphics, int xStart, int yStart,
			int xEnd, int yEnd, String simValue, boolean fromSel,
			boolean middleLine) {
		Line line = new Line(graphics, xStart, yStart
				, xEnd, yEnd, simValue, fromSel, middleLine);
		linesList.add(line);
		// Paint right away on the given graphics.
		line.manualPaint(graphics);

	}

	/**
	 * Returns the field itself, so callers see later additions and clearAll.
	 */
	public List getLinesList(){
		return linesList;
	}

	@Override
	public void repaint() {
		//Do nothing
	}

	@Override
	public void clearAll() {
		linesList.clear();
	}
	
	
}
