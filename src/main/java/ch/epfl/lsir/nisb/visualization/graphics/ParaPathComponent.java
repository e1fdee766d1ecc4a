/*
 * Draws the attribute mappings of one micro-mapping path as lines between schema trees, and
 * registers itself with every tree the path touches. paintPath casts to Graphics2D, asks the
 * presentation model for the path's attribute sequences, parses each one into two schema indices,
 * two attribute names and a quality value, resolves the attributes to tree rows, and draws one
 * line per sequence. Each drawn line is kept in linesList so repaint(Graphics) can update the
 * Line2 instances without re-parsing. Only the three-argument constructor sets the model, path and
 * trees that paintPath reads.
 */
package ch.epfl.lsir.nisb.visualization.graphics;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.line.Line2;
import ch.epfl.lsir.nisb.visualization.graphics.line.LineFactory;
import ch.epfl.lsir.nisb.visualization.graphics.line.LineI;
import ch.epfl.lsir.nisb.visualization.gui.controller.DisplayController;
import ch.epfl.lsir.nisb.visualization.gui.model.PresentationModel;
import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;

public class ParaPathComponent extends JComponent{
	
	private static final long serialVersionUID = 5666345767267955672L;
	
	private PresentationModel gController;
	
	private MicroMappingParaPath mPath;

	private ArrayList linesList;
	
	private ExtJTree[] schemas;
	
	/**
	 * Becomes true after the first full paint, so trees are registered through addThroughParaPath
	 * only once while later paints just redraw.
	 */
	private boolean isDrawed = false;

	public ParaPathComponent(){
		linesList = new ArrayList();
	}

	public ParaPathComponent(MicroMappingParaPath mPath){
		this.mPath = mPath;
		linesList = new ArrayList();
	}

	public ParaPathComponent(PresentationModel gController, MicroMappingParaPath mPath, ExtJTree[] schemas){
		this.gController = gController;
		this.mPath = mPath;
		this.schemas = schemas;
		linesList = new ArrayList();
	}

	/**
	 * Overload taking a Graphics, not Swing's repaint; only elements that are Line2 are updated,
	 * other LineI kinds from the factory are skipped.
	 */
	public void repaint(Graphics g){
		if(!(linesList == null)){
			for(Object o:linesList)
				if(o instanceof Line2)
					((Line2)o).update(g);
		}
	}
	
	public void paintPath(Graphics g){
		paintMicroMappingPath((Graphics2D) g);
	}

	
	private void paintMicroMappingPath(Graphics2D g){
		if(gController.getGraph() == null || mPath == null){
			System.out.println("Graph or Micro-Mapping Paths is null");
		}
		else{
			// Cleared on every paint so the list holds the current lines instead of piling up
			// copies.
			linesList.clear();
			for (String seq : gController.getFullAttSeq(mPath)){
				// Expected form is "<src>-TO-<trg>-attrib-<srcAttr>-TO-<trgAttr>-quality-<value>";
				// for example "0-TO-2-attrib-name-TO-title-quality-0.8" draws from schemas[0] row
				// "name" to schemas[2] row "title" with value 0.8. A missing delimiter throws
				// ArrayIndexOutOfBoundsException and a non-numeric index throws
				// NumberFormatException.
				String edge = seq.split("-attrib-")[0];
				String mapping = seq.split("-attrib-")[1];
				int srcID = Integer.parseInt(edge.split("-TO-")[0]);
				int trgID = Integer.parseInt(edge.split("-TO-")[1]);
				// srcID and trgID index straight into schemas, so they must lie within the array.
				paintMapping(schemas[srcID], schemas[trgID], mapping, g);
				if(!isDrawed){
					schemas[srcID].addThroughParaPath(this);
					schemas[trgID].addThroughParaPath(this);
				}
			}
			isDrawed = true;
		}
	}

	private void paintMapping(ExtJTree srcTree, ExtJTree trgTree, String mapping, Graphics2D g){
		String srcAttrib = mapping.split("-TO-")[0];
		String trgAttrib = mapping.split("-TO-")[1].split("-quality-")[0];
		String simValue = mapping.split("-TO-")[1].split("-quality-")[1];

		int srcRow = findRow(srcTree, srcAttrib);
		int trgRow = findRow(trgTree, trgAttrib);

		// State 4 selects the path colour, a 1px stroke and an x offset of 7.
		int offset = setGraphics(4, g);
		drawLine(srcTree, trgTree, srcRow, trgRow, offset, g, false, false, true, simValue, srcAttrib, trgAttrib);
	}
	 

	/**
	 * Returns -1 for a null tree; otherwise the row of the tree path found by attribute name.
	 */
	private int findRow(ExtJTree tree, String attrib){
		if(!(tree == null)){
			return tree.getRowForPath(ExtJTree.getTreePath(tree, attrib));
		}
		return -1;
	}

	/**
	 * Endpoints come from the rows' bounds: x is tree location plus row indent plus offset
	 * (doubled on the target), y is row index times row height, the row's top. Example: source at
	 * (100,50), row 3, height 20, indent 12, offset 7 gives (119,110); target at (400,50), row 1,
	 * indent 24 gives (438,70). Nothing is drawn when either row has no bounds.
	 */
	private void drawLine(ExtJTree sourceTree, ExtJTree targetTree, 
			int srcRow, int trgRow, int offset, Graphics2D graphics ,
			boolean scrollSource, boolean scrollTarget, boolean fromSel,
			String simValue, String srcAttrib, String trgAttrib){
		
		Rectangle r = sourceTree.getRowBounds(srcRow);
		if (r == null)
			return;
		// Scrolling happens before the tree location is read, so the coordinates reflect the
		// scrolled view.
		DisplayController.autoScroll(sourceTree,r);
		int xStart = ((int)sourceTree.getActualLocation().getX()) + r.x + offset;
		int yStart = ((int)sourceTree.getActualLocation().getY()) + srcRow*r.height;
		
		r = targetTree.getRowBounds (trgRow);
		if (r == null)
			return;
		DisplayController.autoScroll(targetTree,r);
		int xEnd = r.x + ((int)targetTree.getActualLocation().getX()) + offset*2;
		int yEnd = trgRow*r.height + ((int)targetTree.getActualLocation().getY());

		LineI line = LineFactory.getNewLine(graphics, xStart, yStart
				, xEnd, yEnd, simValue, fromSel, false, srcAttrib, trgAttrib);
		
		// Stored for later repaint and painted at once on the current graphics.
		linesList.add(line);
		line.manualPaint(graphics);
	}

	/**
	 * Sets color and stroke for the given drawing state and returns the x offset to use.
	 */
	private int setGraphics(int state, Graphics2D graphics){
		// Unlisted states, such as 1, leave colour and stroke unchanged and return offset 0.
		int offset = 0;
		switch(state){
		case 0:
			graphics.setColor(MappingStyle.GLOBAL);
			graphics.setStroke(new BasicStroke(1.0f));
			offset = 0;
			break;
		case 2:
			graphics.setColor(MappingStyle.USED_FRAGMENT_BACKGROUND);
			graphics.setStroke(new BasicStroke(3.0f));
			offset = 0;
			break;
		case 4:
			graphics.setColor(MappingStyle.PATH);
			graphics.setStroke(new BasicStroke(1.0f));
			offset = 7;
			break;
		case 3:
			graphics.setColor(MappingStyle.PATH);
			graphics.setStroke(new BasicStroke(4.0f));
			offset = 15;
			break;

		}
		return offset;
	}
	
	public int getLineCount(){
		// -1 only if the list is null; every constructor creates it, so normally this is the line
		// count.
		return linesList == null ? -1 : linesList.size();
	}

	public MicroMappingParaPath getMappingPath(){
		return mPath;
	}
}
