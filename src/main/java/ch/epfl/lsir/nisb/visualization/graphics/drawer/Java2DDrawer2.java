/*
 * Same as Java2DDrawer, but each line is a Line2 held through LineI; it is painted at once and
 * kept in a list until clearAll.
 */
package ch.epfl.lsir.nisb.visualization.graphics.drawer;

import ch.epfl.lsir.nisb.visualization.graphics.line.Line2;
import ch.epfl.lsir.nisb.visualization.graphics.line.LineI;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class Java2DDrawer2 implements LineDrawer {
	private List linesList = new ArrayList();

	@Override
	public void drawLine(final Graphics2D graphics, int xStart, int yStart, int xEnd, int yEnd, String simValue,
			boolean fromSel, boolean middleLine) {
		// middleLine is passed straight to Line2 along with the coordinates and flags.
		LineI line = new Line2(graphics, xStart, yStart, xEnd, yEnd, simValue, fromSel, middleLine);
		linesList.add(line);
		// Paint right away on the given graphics.
		line.manualPaint(graphics);

	}

	public List getLinesList() {
		return linesList;
	}

	@Override
	public void repaint() {
		// Do nothing
	}

	@Override
	public void clearAll() {
		linesList.clear();
	}
}
