package path;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the paths that lead from a schema attribute through a connecting concept (e.g. a concept
 * of the concept repository) to an attribute of another concept: start attribute -correspondence-&gt;
 * attribute of the connecting concept -correspondence-&gt; end attribute. Correspondences are
 * followed in either direction.
 */
public class PathFinder {

	/** attribute uri to the concepts listing the attribute */
	private final Map<String, Set<Concept>> conceptsOf = new HashMap<String, Set<Concept>>();
	/** attribute uri to the correspondences having the attribute on one side */
	private final Map<String, List<Correspondence>> corrsOf = new HashMap<String, List<Correspondence>>();

	public PathFinder(NisbGraph graph) {
		for (Concept c : graph.getAllConcepts())
			for (Attribute a : c.getAttributes())
				conceptsOf.computeIfAbsent(a.getUri(), k -> new HashSet<Concept>()).add(c);
		for (Correspondence corr : graph.getAllCorrespondences())
			for (Attribute a : Arrays.asList(left(corr), right(corr)))
				corrsOf.computeIfAbsent(a.getUri(), k -> new ArrayList<Correspondence>()).add(corr);
	}

	/**
	 * @param attributeUri
	 *            the uri of the start attribute
	 * @return every path as (its two correspondences, its one connecting concept). The connecting
	 *         concept is a concept of the middle attribute that belongs neither to the start nor
	 *         to the end attribute.
	 */
	public List<AbstractMap.SimpleEntry<List<Correspondence>, List<Concept>>> findAllPathsFrom(
			String attributeUri) {
		List<AbstractMap.SimpleEntry<List<Correspondence>, List<Concept>>> paths =
				new ArrayList<AbstractMap.SimpleEntry<List<Correspondence>, List<Concept>>>();
		Set<Concept> startConcepts = concepts(attributeUri);
		for (Correspondence first : corrs(attributeUri)) {
			// The middle attribute is the side of first that is not the start.
			String middle = other(first, attributeUri).getUri();
			for (Concept connecting : concepts(middle)) {
				// A connecting concept that also holds the start attribute is skipped.
				if (startConcepts.contains(connecting))
					continue;
				for (Correspondence last : corrs(middle)) {
					String end = other(last, middle).getUri();
					// Skips going back over the first correspondence, returning to the start,
					// ending at an attribute of no concept, and ending inside the connecting
					// concept.
					if (last.equals(first) || end.equals(attributeUri) || concepts(end).isEmpty()
							|| concepts(end).contains(connecting))
						continue;
					// One entry per connecting concept, so the same pair of correspondences may
					// appear several times.
					paths.add(new AbstractMap.SimpleEntry<List<Correspondence>, List<Concept>>(
							Arrays.asList(first, last), Collections.singletonList(connecting)));
				}
			}
		}
		return paths;
	}

	private Set<Concept> concepts(String attributeUri) {
		// Shared empty defaults, never added to.
		return conceptsOf.getOrDefault(attributeUri, Collections.<Concept> emptySet());
	}

	private List<Correspondence> corrs(String attributeUri) {
		return corrsOf.getOrDefault(attributeUri, Collections.<Correspondence> emptyList());
	}

	/**
	 * @return the attribute on the side of the correspondence opposite to the given one
	 */
	private static Attribute other(Correspondence corr, String attributeUri) {
		// Only the left side is compared: when neither side matches, the left attribute is
		// returned.
		return left(corr).getUri().equals(attributeUri) ? right(corr) : left(corr);
	}

	private static Attribute left(Correspondence corr) {
		// Takes the first attribute; a side with none throws NoSuchElementException.
		return corr.getLeftAttributes().iterator().next();
	}

	private static Attribute right(Correspondence corr) {
		return corr.getRightAttributes().iterator().next();
	}
}
