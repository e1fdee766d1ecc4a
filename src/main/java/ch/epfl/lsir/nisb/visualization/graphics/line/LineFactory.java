package ch.epfl.lsir.nisb.visualization.graphics.line;

import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.gui.controller.DisplayController;
import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import java.awt.Graphics2D;

/**
 * Creates the lines drawn between schema trees. When "Show Attrib On Line" is on, the line also
 * writes the leaf names of its two attributes at its ends.
 */
public class LineFactory {

	public static LineI getNewLine(Graphics2D graphics, int xStart, int yStart, int xEnd, int yEnd, String simValue,
			boolean fromSel, boolean middleLine, final String srcAttrib, final String trgAttrib) {
		// The flag is read when the line is created, so switching it changes only lines made
		// afterwards.
		if (!DisplayController.showAttribOnLine) {
			return new Line2(graphics, xStart, yStart, xEnd, yEnd, simValue, fromSel, middleLine);
		}
		return new Line2(graphics, xStart, yStart, xEnd, yEnd, simValue, fromSel, middleLine) {
			@Override
			public void manualPaint(Graphics2D g) {
				super.manualPaint(g);
				g.setColor(MappingStyle.ATTRIB_COLOR);
				g.setFont(MappingStyle.ATTRIB_FONT);
				// Names go after the line and the value, so they are drawn on top, 2 pixels above
				// each end; the graphics keeps the attribute colour and font.
				g.drawString(StringUtil.getLeaf(srcAttrib), this.xStart, this.yStart - 2);
				g.drawString(StringUtil.getLeaf(trgAttrib), this.xEnd, this.yEnd - 2);
			}
		};
	}
}
