/*
 * Like SettingLineDrawImpl2, but the x positions use the full tree widths instead of row bounds,
 * leaving a 10px gap on each side, and y is still the middle of the row.
 */
package ch.epfl.lsir.nisb.visualization.graphics;

import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.gui.controller.DisplayController;

import java.awt.Rectangle;

public class SettingLineDrawImpl3 extends SettingLineDraw{

	@Override
	public void settingXY(ExtJTree sourceTree, ExtJTree targetTree, int srcRow, int trgRow){
		int offset = 10;
		
		Rectangle sourceR = sourceTree.getRowBounds (srcRow);
		if (sourceR == null)
			return;
		DisplayController.autoScroll(sourceTree,sourceR);
		Rectangle targetR = targetTree.getRowBounds (trgRow);
		if (targetR == null)
			return;
		DisplayController.autoScroll(targetTree,targetR);
		
		int xSrcBase = (int)sourceTree.getActualLocation().getX();
		int ySrcBase = (int)sourceTree.getActualLocation().getY();
		int xTrgBase = (int)targetTree.getActualLocation().getX();
		int yTrgBase = (int)targetTree.getActualLocation().getY();
		

		// Example: source at x 0 with width 200 and target at x 500 gives xStart 210 and xEnd 490;
		// when the source is to the right, the line starts 10px left of it.
		if(xSrcBase < xTrgBase){
			xStart = xSrcBase + sourceTree.getWidth() + offset;
			xEnd = xTrgBase  - offset;
		}
		else {
			xStart = xSrcBase - offset;
			xEnd = xTrgBase  + targetTree.getWidth() + offset;
		}

		yStart = ySrcBase + srcRow*sourceR.height + sourceR.height/2;
		yEnd = yTrgBase  + trgRow*targetR.height + targetR.height/2;
		
		
	}
}
