package ch.epfl.lsir.nisb.visualization.algorithm;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.evaluation.comparison.MappingComparatorWithGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static access to one shared MappingComparatorWithGroup: compares a golden mapping with a
 * generated one, taking schema groups into account. The counts describe the last comparison only.
 */
public class MappingComparator {

	/**
	 * One instance serves all callers, and each comparison replaces the counts. Read them before
	 * the next comparison.
	 */
	private static final MappingComparatorWithGroup comparator = new MappingComparatorWithGroup();

	/**
	 * @return the generated source attributes that are not matched by the golden mapping
	 */
	public static List<String> compareMappingWithGroup(GeneralGraph g, Map<String, MappingTarget> golden,
			Map<String, MappingTarget> generated) {
		// The result is copied into a new list, so callers can change it without touching the
		// comparator's collection.
		return new ArrayList<String>(comparator.compareMapping(g, golden, generated));
	}

	/**
	 * Same comparison; every unmatched, non-empty generated correspondence is written to the log
	 * with its golden target ("null" if the golden mapping has none).
	 */
	public static List<String> compareMappingWithGroup(GeneralGraph g, Map<String, MappingTarget> golden,
			Map<String, MappingTarget> generated, Logger out) {
		List<String> problematicSrcAttribs = compareMappingWithGroup(g, golden, generated);
		for (String srcAttrib : problematicSrcAttribs) {
			// Every returned attribute must be a key of generated. Otherwise genTarget is null and
			// isEmpty throws.
			MappingTarget genTarget = generated.get(srcAttrib);
			if (!genTarget.isEmpty()) {
				String goldTarget = golden.containsKey(srcAttrib) ? golden.get(srcAttrib).getName() : "null";
				out.println(srcAttrib + "\tgenerated: " + genTarget.getName() + "\tgolden: " + goldTarget);
			}
		}
		return problematicSrcAttribs;
	}

	public static int getSameCount() {
		return comparator.getSameCount();
	}

	public static int getDifferentCount() {
		return comparator.getDifferentCount();
	}

	public static int getInexistentCount() {
		return comparator.getInexistentCount();
	}

	public static int getNoSourceCount() {
		return comparator.getNoSourceCount();
	}
}
