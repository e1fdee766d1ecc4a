package ch.epfl.lsir.nisb.visualization.graphics;

import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * Arrow heads for the schema-to-schema edges.
 */
public class Arrow {

	/**
	 * Fills a downward arrow head in the current colour whose tip is at (x, y); size is the
	 * height and the width of the head. Only the tip is known, so the orientation is fixed.
	 */
	public static void drawArrowHead2(Graphics2D g, int x, int y, int size) {
		Polygon head = new Polygon();
		head.addPoint(x, y);
		// size / 2 is integer division, so an odd size gives a base one pixel narrower than size;
		// size 5 gives a base of 4.
		head.addPoint(x - size / 2, y - size);
		head.addPoint(x + size / 2, y - size);
		g.fillPolygon(head);
	}
}
