/*
 * Computes line endpoints between a source row and a target row: x is tree location plus row
 * indent plus a fixed offset of 10 (the target gets 10 more), and y is the vertical middle of the
 * row.
 */
package ch.epfl.lsir.nisb.visualization.graphics;

import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.gui.controller.DisplayController;

import java.awt.Rectangle;

public class SettingLineDrawImpl extends SettingLineDraw{
	

	/**
	 * Returns early if either row has no bounds. Example: row 2 with height 16 in a tree at y 40
	 * gives y = 40 + 32 + 8 = 80.
	 */
	@Override
	public void settingXY(ExtJTree sourceTree, ExtJTree targetTree, int srcRow, int trgRow){
		int offset = 10;
		Rectangle r = sourceTree.getRowBounds(srcRow);
		if (r == null)
			return;
		DisplayController.autoScroll(sourceTree,r);
		int xStart = ((int)sourceTree.getActualLocation().getX()) + r.x - 1 + offset;
		int yStart = ((int)sourceTree.getActualLocation().getY()) + srcRow*r.height + r.height/2;
		
		r = targetTree.getRowBounds (trgRow);
		if (r == null)
			return;
		DisplayController.autoScroll(targetTree,r);
		int xEnd = r.x + ((int)targetTree.getActualLocation().getX()) + 10 + offset;
		int yEnd = ((int)targetTree.getActualLocation().getY())  + trgRow*r.height + r.height/2;
		
		
	}
}
