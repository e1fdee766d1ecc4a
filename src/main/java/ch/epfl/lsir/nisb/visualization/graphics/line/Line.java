package ch.epfl.lsir.nisb.visualization.graphics.line;

import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * A straight correspondence line. Colour and stroke are taken from the graphics at construction,
 * so the caller sets them just before creating the line, and every later paint looks the same.
 */
public class Line implements LineI {

	protected final int xStart;
	protected final int yStart;
	protected final int xEnd;
	protected final int yEnd;
	protected final String simValue;
	protected final boolean fromSel;
	protected final Color color;
	protected final Stroke stroke;

	/**
	 * @param simValue
	 *            similarity value, written at the middle of the line when fromSel is set
	 * @param fromSel
	 *            whether the line belongs to the user's selection
	 * @param middleLine
	 *            whether the given y values are row tops and the line must run through the middle
	 *            of the rows
	 */
	public Line(Graphics2D graphics, int xStart, int yStart, int xEnd, int yEnd, String simValue, boolean fromSel,
			boolean middleLine) {
		// Integer half of a row height moves a row top to the row's middle, e.g. a height of 16
		// turns a top at y 40 into 48.
		int shift = middleLine ? MappingStyle.ROW_HEIGHT / 2 : 0;
		this.xStart = xStart;
		this.yStart = yStart + shift;
		this.xEnd = xEnd;
		this.yEnd = yEnd + shift;
		this.simValue = simValue;
		this.fromSel = fromSel;
		// Colour and stroke are captured here, so a later paint ignores whatever the caller's
		// graphics holds then.
		this.color = graphics.getColor();
		this.stroke = graphics.getStroke();
	}

	@Override
	public void manualPaint(Graphics2D graphics) {
		// The graphics keeps this colour and stroke after the call, or SIM and FONT10 if the value
		// was written.
		graphics.setColor(color);
		graphics.setStroke(stroke);
		graphics.draw(shape());
		if (fromSel && simValue != null) {
			graphics.setColor(MappingStyle.SIM);
			graphics.setFont(MappingStyle.FONT10);
			// The value sits at the straight-line midpoint, 2 pixels up so it does not cover the
			// line.
			graphics.drawString(simValue, (xStart + xEnd) / 2, (yStart + yEnd) / 2 - 2);
		}
	}

	/**
	 * Subclasses override this to bend the line; the value position stays at the straight
	 * midpoint.
	 */
	protected Shape shape() {
		return new Line2D.Double(xStart, yStart, xEnd, yEnd);
	}
}
