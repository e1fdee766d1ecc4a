package ch.epfl.lsir.nisb.visualization.graphics;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import java.awt.Color;
import java.util.Map;

/**
 * Lines of the golden (reference) mapping, drawn in MappingStyle.GOLDEN from the outer edges of
 * the trees so they stay apart from the generated lines between the same rows.
 */
public class GoldenLinesComponent extends LinesComponent2 {

	public GoldenLinesComponent(ExtJTree sourceTree, ExtJTree targetTree, Map<String, MappingTarget> mapping) {
		super(sourceTree, targetTree, mapping);
		// Replaces the strategy set by the superclass, whose constructor has already added this
		// component to the source tree's out-lines.
		settingLine = new SettingLineDrawImpl3();
	}

	@Override
	protected Color getOwnColor() {
		return MappingStyle.GOLDEN;
	}
}
