package ch.epfl.lsir.nisb.visualization.graphics;

import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;

/**
 * Strategy that works out the two end points of a line between a row of the source tree and a
 * row of the target tree, in the coordinates of the pane holding the trees. The points of the
 * last call are kept; a call that cannot place the rows leaves them unchanged.
 */
public abstract class SettingLineDraw {

	/**
	 * Pane coordinates of the line placed by the last successful call; all four are 0 until one
	 * succeeds.
	 */
	protected int xStart;
	protected int yStart;
	protected int xEnd;
	protected int yEnd;

	/**
	 * Stores the two end points in the fields above for the getters to read.
	 */
	public abstract void settingXY(ExtJTree sourceTree, ExtJTree targetTree, int srcRow, int trgRow);

	public int getXStart() {
		return xStart;
	}

	public int getYStart() {
		return yStart;
	}

	public int getXEnd() {
		return xEnd;
	}

	public int getYEnd() {
		return yEnd;
	}
}
