package ch.epfl.lsir.nisb.visualization.gui.resizable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;

/**
 * Bubble around a schema (a scroll pane) that the user can move by dragging its border and
 * resize by dragging one of the eight handles on the border. Every change repaints the parent, so
 * the overlay layers drawn over the bubbles follow.
 */
public class Resizable extends JComponent {

	private static final long serialVersionUID = 6541233946584561235L;

	/**
	 * Width of the border, which is also the size of a handle.
	 */
	private static final int DIST = 8;
	/**
	 * Smallest width or height a resize leaves: 3 × 8 = 24 pixels, room for three handles side by
	 * side.
	 */
	private static final int MIN_SIZE = 3 * DIST;

	public Resizable(Component comp) {
		setLayout(new BorderLayout());
		add(comp);
		setBorder(new HandleBorder());
		MouseInputAdapter listener = new ResizeListener();
		addMouseListener(listener);
		addMouseMotionListener(listener);
	}

	/**
	 * Thin frame with square handles at the corners and at the middle of each side.
	 */
	private static class HandleBorder implements Border {

		@Override
		public Insets getBorderInsets(Component c) {
			return new Insets(DIST, DIST, DIST, DIST);
		}

		@Override
		public boolean isBorderOpaque() {
			return false;
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
			g.setColor(Color.GRAY);
			// The frame runs 4 pixels in, through the handles, which cover it where they are
			// drawn.
			g.drawRect(x + DIST / 2, y + DIST / 2, w - DIST - 1, h - DIST - 1);
			for (int[] p : handles(w, h)) {
				g.setColor(Color.WHITE);
				// Fill is 7 pixels wide, and drawRect of size 7 covers 8, so the outline fills the
				// whole DIST square.
				g.fillRect(x + p[0], y + p[1], DIST - 1, DIST - 1);
				g.setColor(Color.GRAY);
				g.drawRect(x + p[0], y + p[1], DIST - 1, DIST - 1);
			}
		}
	}

	/**
	 * Top-left corners of the handles, in the order of CURSORS.
	 */
	private static int[][] handles(int w, int h) {
		// Middle handles, e.g. w 200 gives cx 96, so the 8 pixel handle spans 96 to 103.
		int cx = (w - DIST) / 2;
		int cy = (h - DIST) / 2;
		return new int[][] { { 0, 0 }, { cx, 0 }, { w - DIST, 0 }, { w - DIST, cy }, { w - DIST, h - DIST },
				{ cx, h - DIST }, { 0, h - DIST }, { 0, cy } };
	}

	/**
	 * Must stay in the order of handles(), index for index.
	 */
	private static final int[] CURSORS = { Cursor.NW_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR,
			Cursor.NE_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR,
			Cursor.SW_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR };

	private class ResizeListener extends MouseInputAdapter {

		private int cursor;
		private Point start;

		/**
		 * The events only arrive over the border, the inside belongs to the schema; the border
		 * outside the handles moves the bubble.
		 */
		private int cursorAt(Point p) {
			int[][] handles = handles(getWidth(), getHeight());
			for (int i = 0; i < handles.length; i++) {
				// The hit area is the full DIST square, so a point on the outline still counts as
				// the handle.
				if (new Rectangle(handles[i][0], handles[i][1], DIST, DIST).contains(p)) {
					return CURSORS[i];
				}
			}
			return Cursor.MOVE_CURSOR;
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(cursorAt(e.getPoint())));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			setCursor(Cursor.getDefaultCursor());
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// The kind of drag is fixed at the press; it stays the same even when the pointer
			// leaves the handle.
			cursor = cursorAt(e.getPoint());
			start = e.getPoint();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Drags without a press on this component are ignored.
			start = null;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (start == null) {
				return;
			}
			// Deltas are in this component's coordinates, which move when the bounds move.
			int dx = e.getX() - start.x;
			int dy = e.getY() - start.y;
			Rectangle b = getBounds();
			if (cursor == Cursor.MOVE_CURSOR) {
				// When moving, start is kept: the component follows the pointer, so the pointer
				// stays at the same local point.
				b.translate(dx, dy);
			} else {
				// The start point is kept relative to the moving edge, so it is only reset when
				// the right or bottom edge moves with the pointer.
				boolean west = cursor == Cursor.NW_RESIZE_CURSOR || cursor == Cursor.W_RESIZE_CURSOR
						|| cursor == Cursor.SW_RESIZE_CURSOR;
				boolean east = cursor == Cursor.NE_RESIZE_CURSOR || cursor == Cursor.E_RESIZE_CURSOR
						|| cursor == Cursor.SE_RESIZE_CURSOR;
				boolean north = cursor == Cursor.NW_RESIZE_CURSOR || cursor == Cursor.N_RESIZE_CURSOR
						|| cursor == Cursor.NE_RESIZE_CURSOR;
				boolean south = cursor == Cursor.SW_RESIZE_CURSOR || cursor == Cursor.S_RESIZE_CURSOR
						|| cursor == Cursor.SE_RESIZE_CURSOR;
				// A step that would go below MIN_SIZE is dropped whole, not clamped, e.g. width 30
				// with dx 10 stays 30.
				if (west && b.width - dx >= MIN_SIZE) {
					b.x += dx;
					b.width -= dx;
				}
				if (east && b.width + dx >= MIN_SIZE) {
					b.width += dx;
					start.x = e.getX();
				}
				if (north && b.height - dy >= MIN_SIZE) {
					b.y += dy;
					b.height -= dy;
				}
				if (south && b.height + dy >= MIN_SIZE) {
					b.height += dy;
					start.y = e.getY();
				}
			}
			// Layout of the schema inside follows the new size only after revalidate.
			setBounds(b);
			revalidate();
			if (getParent() != null) {
				// The whole parent is repainted, so the old place of the bubble is redrawn as
				// well.
				getParent().repaint();
			}
		}
	}
}
