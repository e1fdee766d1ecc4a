/*
 * Computes endpoints that leave the side of the source row facing the target tree and arrive on
 * the facing side of the target row, storing them in the inherited xStart, yStart, xEnd and yEnd.
 */
package ch.epfl.lsir.nisb.visualization.graphics;

import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.gui.controller.DisplayController;

import java.awt.Rectangle;

public class SettingLineDrawImpl2 extends SettingLineDraw{

	@Override
	public void settingXY(ExtJTree sourceTree, ExtJTree targetTree, int srcRow, int trgRow) {
		int offset = 5;
		
		Rectangle sourceR = sourceTree.getRowBounds(srcRow);
		
		if(sourceR == null)
			return;
		
		DisplayController.autoScroll(sourceTree,sourceR);
		Rectangle targetR = targetTree.getRowBounds(trgRow);
		
		if(targetR == null)
			return;
		
		DisplayController.autoScroll(targetTree,targetR);
		int xSrcBase = (int) sourceTree.getActualLocation().getX();
		int ySrcBase = (int) sourceTree.getActualLocation().getY();
		
		int xTrgBase = (int) targetTree.getActualLocation().getX();
		int yTrgBase = (int) targetTree.getActualLocation().getY();
		
		// Source tree left of target: start 5px past the source row's right edge and end at the
		// target row's left edge; otherwise start at the source row's left edge and end 5px past
		// the target row's right edge. Example: source base 0, row x 10 width 80; target base 300,
		// row x 20 gives xStart 95, xEnd 320.
		if(xSrcBase < xTrgBase){
			xStart = xSrcBase + sourceR.x + sourceR.width + offset;
			xEnd = xTrgBase + targetR.x;
		}
		else{
			xStart = xSrcBase + sourceR.x;
			xEnd = xTrgBase + targetR.x + targetR.width + offset;
		}
		// Row index times row height assumes uniform row height; adding half a height centres the
		// point vertically.
		yStart = ySrcBase + srcRow* sourceR.height + sourceR.height / 2;
		yEnd = yTrgBase + trgRow* targetR.height + targetR.height / 2;

		
	}

}
