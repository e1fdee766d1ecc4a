package ch.epfl.lsir.nisb.visualization.graphics;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.line.LineFactory;
import ch.epfl.lsir.nisb.visualization.gui.model.PresentationModel;
import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Draws the attribute-level mappings of one mapping circle as lines between schema trees, the
 * sibling of ParaPathComponent. One mapping of the circle can be highlighted, and a circle shown
 * as related to a selected mapping is drawn in MappingStyle.RELATED_CIRCLE.
 */
public class CircleComponent {

	private PresentationModel gController;

	private MicroMappingCircle mCircle;

	private ExtJTree[] schemas;

	private SettingLineDraw settingLine = new SettingLineDrawImpl2();

	/**
	 * Set after the first full paint so each tree registers this circle only once.
	 */
	private boolean isDrawed = false;

	private boolean drawCircleWithSelectedMapping = false;

	/**
	 * "edgeLabel-attrib-sourceAtt" of the highlighted mapping, or null.
	 */
	private String selectedMapping;

	private boolean related = false;

	public CircleComponent(PresentationModel gController, MicroMappingCircle mCircle, ExtJTree[] schemas) {
		this.gController = gController;
		this.mCircle = mCircle;
		this.schemas = schemas;
	}

	/**
	 * Each sequence has the form "src-TO-trg-attrib-srcAtt-TO-trgAtt-quality-value", where src and
	 * trg index into schemas.
	 */
	public void paintCircle(Graphics g) {
		// Until the graph exists nothing is drawn and no tree registers this circle.
		if (gController.getGraph() == null || mCircle == null) {
			System.out.println("Graph or Micro-Mapping Circle is null");
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		for (String seq : gController.getFullAttSeq(mCircle)) {
			// Splitting on "-attrib-" first keeps the edge's -TO- apart from the attributes' -TO-.
			// E.g. "0-TO-2-attrib-a/b-TO-c/d-quality-0.8" gives 0, 2, a/b, c/d and 0.8. Attribute
			// paths must not contain these separators.
			String edge = seq.split("-attrib-")[0];
			String mapping = seq.split("-attrib-")[1];
			// src and trg must be valid indices into schemas.
			int srcID = Integer.parseInt(edge.split("-TO-")[0]);
			int trgID = Integer.parseInt(edge.split("-TO-")[1]);
			String srcAttrib = mapping.split("-TO-")[0];
			String trgAttrib = mapping.split("-TO-")[1].split("-quality-")[0];
			String simValue = mapping.split("-TO-")[1].split("-quality-")[1];

			// The key leaves out the target attribute, matching the form of selectedMapping.
			boolean selected = drawCircleWithSelectedMapping && selectedMapping != null
					&& selectedMapping.equals(edge + "-attrib-" + srcAttrib);
			// Selected takes priority over related.
			g2.setColor(selected ? MappingStyle.GLOBAL : (related ? MappingStyle.RELATED_CIRCLE : MappingStyle.CIRCLE));
			g2.setStroke(new BasicStroke(selected ? 4.0f : 2.0f));
			paintMapping(schemas[srcID], schemas[trgID], srcAttrib, trgAttrib, simValue, selected, g2);

			// Only the first paint registers the circle. A tree met twice in that paint keeps it
			// once, because the set ignores repeats.
			if (!isDrawed) {
				schemas[srcID].addThroughCircle(this);
				schemas[trgID].addThroughCircle(this);
			}
		}
		isDrawed = true;
	}

	/**
	 * Rows that are not visible in both trees get no line.
	 */
	private void paintMapping(ExtJTree srcTree, ExtJTree trgTree, String srcAttrib, String trgAttrib,
			String simValue, boolean fromSel, Graphics2D g) {
		// A path that is not found gives null, and getRowForPath returns -1 for it, as it does for
		// hidden rows.
		int srcRow = srcTree.getRowForPath(ExtJTree.getTreePath(srcTree, srcAttrib));
		int trgRow = trgTree.getRowForPath(ExtJTree.getTreePath(trgTree, trgAttrib));
		if (srcRow < 0 || trgRow < 0) {
			return;
		}
		settingLine.settingXY(srcTree, trgTree, srcRow, trgRow);
		LineFactory.getNewLine(g, settingLine.getXStart(), settingLine.getYStart(), settingLine.getXEnd(),
				settingLine.getYEnd(), simValue, fromSel, false, srcAttrib, trgAttrib).manualPaint(g);
	}

	public MicroMappingCircle getMappingCircle() {
		return mCircle;
	}

	public void setDrawCircleWithSelectedMapping(boolean drawCircleWithSelectedMapping) {
		this.drawCircleWithSelectedMapping = drawCircleWithSelectedMapping;
	}

	public void setSelectedMapping(String mappingTargetID) {
		this.selectedMapping = mappingTargetID;
	}

	public void setRelated(boolean related) {
		this.related = related;
	}
}
