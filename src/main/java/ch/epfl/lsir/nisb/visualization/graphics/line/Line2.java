package ch.epfl.lsir.nisb.visualization.graphics.line;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.CubicCurve2D;

/**
 * A correspondence line drawn as a cubic curve that leaves and reaches the rows horizontally;
 * ends at the same height give a straight line. The line can be painted again later with update.
 */
public class Line2 extends Line {

	public Line2(Graphics2D graphics, int xStart, int yStart, int xEnd, int yEnd, String simValue, boolean fromSel,
			boolean middleLine) {
		super(graphics, xStart, yStart, xEnd, yEnd, simValue, fromSel, middleLine);
	}

	/**
	 * Repaints with the stored colour and stroke; the graphics must be a Graphics2D.
	 */
	public void update(Graphics graphics) {
		manualPaint((Graphics2D) graphics);
	}

	@Override
	protected Shape shape() {
		if (yStart == yEnd) {
			return super.shape();
		}
		// Both control points sit at the horizontal middle, so the curve leaves and arrives flat,
		// e.g. x 0 and 100 put them at x 50.
		double xMiddle = (xStart + xEnd) / 2.0;
		return new CubicCurve2D.Double(xStart, yStart, xMiddle, yStart, xMiddle, yEnd, xEnd, yEnd);
	}
}
