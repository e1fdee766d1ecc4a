/*
 * Common contract for line back ends: draw one line, repaint, and discard every line drawn so far.
 */
package ch.epfl.lsir.nisb.visualization.graphics.drawer;

import java.awt.Graphics2D;

public interface LineDrawer {
	public void drawLine(Graphics2D graphics, int xStart, int yStart, int xEnd, int yEnd
			,String simValue, boolean fromSel, boolean middleLine);

	public void repaint();
	
	public void clearAll();
}
