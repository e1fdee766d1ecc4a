package ch.epfl.lsir.nisb.visualization.graphics.line;

import java.awt.Graphics2D;

/**
 * One drawn correspondence line.
 */
public interface LineI {

	/**
	 * The implementations here leave their last colour, stroke and font set on the graphics.
	 */
	void manualPaint(Graphics2D graphics);

}
