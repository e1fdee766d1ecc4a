package ch.epfl.lsir.nisb.visualization.graphics;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget.MappingInfo;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.line.LineFactory;
import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Map;

/**
 * Draws the correspondences of one edge (source attribute path to MappingTarget) as lines from
 * the rows of the source tree to the rows of the target tree. Only rows that are visible in both
 * trees get a line. The component registers itself in the out-lines of its source tree.
 */
public class LinesComponent2 {

	protected ExtJTree sourceTree;
	protected ExtJTree targetTree;
	protected Map<String, MappingTarget> mapping;

	/**
	 * Places the end points; subclasses may choose another strategy.
	 */
	protected SettingLineDraw settingLine = new SettingLineDrawImpl2();

	/**
	 * On the first paint both trees are expanded so that the lines can be seen, unless the caller
	 * switched it off to expand the trees itself.
	 */
	private boolean firstDraw = true;
	/**
	 * If true the line draws itself from the mapping weight; otherwise color and stroke are used.
	 */
	private boolean settingDraw = true;
	private Color color = MappingStyle.LINE;
	private Stroke stroke = new BasicStroke(1.0f);

	public LinesComponent2(ExtJTree sourceTree, ExtJTree targetTree, Map<String, MappingTarget> mapping) {
		this.sourceTree = sourceTree;
		this.targetTree = targetTree;
		this.mapping = mapping;
		// Every instance, subclasses included, joins the source tree's out-lines once, at
		// construction.
		sourceTree.addOutLine(this);
	}

	/**
	 * Every non-empty correspondence.
	 */
	public void paintLines(Graphics g) {
		Graphics2D g2 = prepare(g);
		for (Map.Entry<String, MappingTarget> entry : mapping.entrySet()) {
			paintCorrespondence(g2, entry.getKey(), entry.getValue(), false);
		}
	}

	/**
	 * The correspondence of one source attribute, with its similarity value.
	 */
	public void paintLines(Graphics g, String attribute) {
		Graphics2D g2 = prepare(g);
		if (mapping.containsKey(attribute)) {
			paintCorrespondence(g2, attribute, mapping.get(attribute), true);
		}
	}

	/**
	 * The correspondences whose entropy is at least minEntropy.
	 */
	public void paintLines(Graphics g, double minEntropy) {
		Graphics2D g2 = prepare(g);
		for (Map.Entry<String, MappingTarget> entry : mapping.entrySet()) {
			if (entry.getValue().getEntropy() >= minEntropy) {
				paintCorrespondence(g2, entry.getKey(), entry.getValue(), false);
			}
		}
	}

	/**
	 * Lines to every candidate target of every source attribute.
	 */
	public void paintLinesWithRanking(Graphics g) {
		Graphics2D g2 = prepare(g);
		for (String attribute : mapping.keySet()) {
			paintRanking(g2, attribute, true);
		}
	}

	public void paintLinesWithRanking(Graphics g, String attribute) {
		Graphics2D g2 = prepare(g);
		if (mapping.containsKey(attribute)) {
			paintRanking(g2, attribute, true);
		}
	}

	/**
	 * Lines to the candidate targets of the attribute except its current target.
	 */
	public void paintLinesWithRankingNoFirst(Graphics g, String attribute) {
		Graphics2D g2 = prepare(g);
		if (mapping.containsKey(attribute)) {
			paintRanking(g2, attribute, false);
		}
	}

	/**
	 * All correspondences, the one of the given source attribute highlighted.
	 */
	public void paintLinesWithSelectedMapping(Graphics g, String sourceAtt) {
		Graphics2D g2 = prepare(g);
		for (Map.Entry<String, MappingTarget> entry : mapping.entrySet()) {
			MappingTarget target = entry.getValue();
			// An empty target of the selected attribute goes to paintCorrespondence, which draws
			// nothing.
			if (entry.getKey().equals(sourceAtt) && !target.isEmpty()) {
				g2.setColor(MappingStyle.GLOBAL);
				// The highlight ignores settingDraw and the weight-based width.
				g2.setStroke(new BasicStroke(3.0f));
				drawLine(g2, sourceAtt, target.getName(), weightText(target.getWeight()), true);
			} else {
				paintCorrespondence(g2, entry.getKey(), target, false);
			}
		}
	}

	private Graphics2D prepare(Graphics g) {
		// The flag is cleared before expanding, so the trees are expanded only once. Every paint
		// method calls prepare first.
		if (firstDraw) {
			firstDraw = false;
			sourceTree.expandAll();
			targetTree.expandAll();
		}
		return (Graphics2D) g;
	}

	private void paintCorrespondence(Graphics2D g, String srcAtt, MappingTarget target, boolean fromSel) {
		if (target.isEmpty()) {
			return;
		}
		if (settingDraw) {
			// The width is 1 + 2 * weight: weight 0.5 gives 2, weight 1 gives 3, and any negative
			// weight gives 1.
			g.setColor(getOwnColor());
			// Witness graphs carry negative codes as weights, so the width is at least 1.
			g.setStroke(new BasicStroke((float) Math.max(1, 1 + 2 * target.getWeight())));
		} else {
			// color and stroke apply only here, when settingDraw is false; getOwnColor is then not
			// used.
			g.setColor(color);
			g.setStroke(stroke);
		}
		drawLine(g, srcAtt, target.getName(), weightText(target.getWeight()), fromSel);
	}

	/**
	 * The current target in MappingStyle.FIRST_RANK, the other candidates in MappingStyle.RANK,
	 * each labelled with its rank and weight.
	 */
	private void paintRanking(Graphics2D g, String srcAtt, boolean withFirst) {
		MappingTarget target = mapping.get(srcAtt);
		for (Map.Entry<String, MappingInfo> candidate : target.getCandidateTargets().entrySet()) {
			boolean isFirst = candidate.getKey().equals(target.getName());
			// Blank candidate keys are skipped. The current target is recognised by its name
			// matching the candidate key.
			if ((isFirst && !withFirst) || candidate.getKey().trim().isEmpty()) {
				continue;
			}
			g.setColor(isFirst ? MappingStyle.FIRST_RANK : MappingStyle.RANK);
			g.setStroke(new BasicStroke(isFirst ? 2.0f : 1.0f));
			MappingInfo info = candidate.getValue();
			drawLine(g, srcAtt, candidate.getKey(), info.getRank() + ": " + weightText(info.getWeight()), true);
		}
	}

	private void drawLine(Graphics2D g, String srcAtt, String trgAtt, String simValue, boolean fromSel) {
		int srcRow = sourceTree.getRowForPath(ExtJTree.getTreePath(sourceTree, srcAtt));
		int trgRow = targetTree.getRowForPath(ExtJTree.getTreePath(targetTree, trgAtt));
		if (srcRow < 0 || trgRow < 0) {
			return;
		}
		settingLine.settingXY(sourceTree, targetTree, srcRow, trgRow);
		LineFactory.getNewLine(g, settingLine.getXStart(), settingLine.getYStart(), settingLine.getXEnd(),
				settingLine.getYEnd(), simValue, fromSel, false, srcAtt, trgAtt).manualPaint(g);
	}

	private static String weightText(double weight) {
		// String.format uses the default locale, so the decimal separator may be a comma.
		return String.format("%.2f", weight);
	}

	/**
	 * Colour of the line when it draws itself.
	 */
	protected Color getOwnColor() {
		return MappingStyle.LINE;
	}

	public Map<String, MappingTarget> getMapping() {
		return mapping;
	}

	public ExtJTree getSourceTree() {
		return sourceTree;
	}

	public ExtJTree getTargetTree() {
		return targetTree;
	}

	public void setFirstDraw(boolean firstDraw) {
		// Setting false skips the automatic expansion. It only takes effect before the first
		// paint.
		this.firstDraw = firstDraw;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	public void setSettingDraw(boolean settingDraw) {
		this.settingDraw = settingDraw;
	}
}
