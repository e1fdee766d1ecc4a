// Small helper written for this project, shared by its stand-ins for the outside schema matchers
// (COMA, AMC, OntoBuilder, BMatch, Similarity Flooding, CROSI); not part of any original library.
package standin.matching;

import eu.nisb.project.XSDParser;
import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.Utils;
import eu.nisb.project.objects.Attribute;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Schema elements as trees, the similarity of their names and paths, and the selection of
 * correspondences from a similarity matrix.
 */
public final class SchemaMatching {

	private SchemaMatching() {
	}

	/**
	 * A schema element: a name, a type, a parent (<code>null</code> for a root) and children. The
	 * object it was made from is kept as its origin.
	 */
	public static final class Element {
		public final String name;
		public final String type;
		public final Element parent;
		public final Object origin;
		public final List<Element> children = new ArrayList<Element>();

		public Element(String name, String type, Element parent, Object origin) {
			this.name = name;
			this.type = type;
			this.parent = parent;
			this.origin = origin;
			if (parent != null)
				parent.children.add(this);
		}

		/** @return the names from the root down to this element */
		public List<String> path() {
			List<String> names = parent == null ? new ArrayList<String>() : parent.path();
			names.add(name);
			return names;
		}

		public String path(String separator) {
			return String.join(separator, path());
		}

		/** @return the names of the leaves under this element, itself for a leaf */
		public List<String> leaves() {
			List<String> names = new ArrayList<String>();
			if (children.isEmpty())
				names.add(name);
			for (Element c : children)
				names.addAll(c.leaves());
			return names;
		}
	}

	/**
	 * @return all elements of an XSD file, each root followed by its descendants
	 */
	public static List<Element> readXSD(String xsdFile) {
		return fromGraph(XSDParser.parseXSD(xsdFile, new File(xsdFile).getName()));
	}

	/**
	 * @return all attributes of a graph as elements (origin: the attribute), each root followed
	 *         by its descendants; roots in the order of their provenance
	 */
	public static List<Element> fromGraph(NisbGraph graph) {
		List<Attribute> roots = new ArrayList<Attribute>(Utils.getRootAttributes(graph));
		roots.sort(Comparator.comparing(Attribute::getProvenance));
		List<Element> all = new ArrayList<Element>();
		for (Attribute a : roots)
			add(a, null, all);
		return all;
	}

	private static void add(Attribute a, Element parent, List<Element> all) {
		Element e = new Element(a.getLabel(), a.getType(), parent, a);
		all.add(e);
		for (Attribute sub : a.getSubAttributes())
			add(sub, e, all);
	}

	/**
	 * Similarity of two names in [0,1]: both are split into lower-case words (camel case, digits,
	 * punctuation), each word is compared with the most similar word of the other name, and the
	 * averages of both sides are averaged.
	 */
	public static double name(String a, String b) {
		return compare(words(a), words(b), true);
	}

	/**
	 * Similarity of two lists of names in [0,1], order ignored: every name is compared with the
	 * most similar name of the other list and the averages of both sides are averaged. Two empty
	 * lists are equal; an empty list and another one are not similar.
	 */
	public static double names(List<String> a, List<String> b) {
		return compare(a, b, false);
	}

	/**
	 * @return the similarity of the names on the paths from the root to the elements
	 */
	public static double path(Element a, Element b) {
		return names(a.path(), b.path());
	}

	/**
	 * @return the similarity of the contexts of the elements: the names on the paths from the
	 *         root to their parents (two roots have equal contexts)
	 */
	public static double context(Element a, Element b) {
		return names(a.parent == null ? Collections.<String> emptyList() : a.parent.path(),
				b.parent == null ? Collections.<String> emptyList() : b.parent.path());
	}

	/**
	 * @return the default similarity of two elements: the similarity of their names, weighted
	 *         from 0.6 (unlike contexts) to 1 (equal contexts) by that of their contexts
	 */
	public static double similarity(Element a, Element b) {
		return Math.min(1, name(a.name, b.name) * (0.6 + 0.4 * context(a, b)));
	}

	/**
	 * @return the matrix of default similarities, rows for the source elements
	 */
	public static double[][] matrix(List<Element> source, List<Element> target) {
		double[][] sim = new double[source.size()][target.size()];
		for (int i = 0; i < sim.length; i++)
			for (int j = 0; j < sim[i].length; j++)
				sim[i][j] = similarity(source.get(i), target.get(j));
		return sim;
	}

	/**
	 * Selects pairs {row, column} from a similarity matrix. Seen from its row (forward), a pair
	 * is kept if its similarity is above 0, at least the threshold, at most delta below the best
	 * of the row and among the maxN best of the row; seen from its column (backward) in the same
	 * way.
	 * 
	 * @return the pairs kept forward, backward or both ways, as asked, in row order
	 */
	public static List<int[]> select(double[][] sim, double threshold, double delta, int maxN,
			boolean forward, boolean backward) {
		List<int[]> pairs = new ArrayList<int[]>();
		for (int i = 0; i < sim.length; i++)
			for (int j = 0; j < sim[i].length; j++)
				if ((!forward || kept(sim, i, j, threshold, delta, maxN, true))
						&& (!backward || kept(sim, i, j, threshold, delta, maxN, false)))
					pairs.add(new int[] { i, j });
		return pairs;
	}

	private static boolean kept(double[][] sim, int i, int j, double threshold, double delta,
			int maxN, boolean row) {
		double s = sim[i][j];
		int n = row ? sim[i].length : sim.length;
		double best = 0;
		int better = 0;
		for (int k = 0; k < n; k++) {
			double o = row ? sim[i][k] : sim[k][j];
			best = Math.max(best, o);
			if (o > s)
				better++;
		}
		return s > 0 && s >= threshold && s >= best - delta && better < maxN;
	}

	/**
	 * Greedy one-to-one matching: the most similar pairs first, each row and column used once.
	 * 
	 * @param excluded
	 *            pairs not to take, may be <code>null</code>
	 * @return pairs {row, column} with a similarity of at least min
	 */
	public static List<int[]> oneToOne(double[][] sim, double min, boolean[][] excluded) {
		List<int[]> candidates = new ArrayList<int[]>();
		for (int i = 0; i < sim.length; i++)
			for (int j = 0; j < sim[i].length; j++)
				if (sim[i][j] >= min && sim[i][j] > 0 && (excluded == null || !excluded[i][j]))
					candidates.add(new int[] { i, j });
		candidates.sort((p, q) -> Double.compare(sim[q[0]][q[1]], sim[p[0]][p[1]]));
		boolean[] rowUsed = new boolean[sim.length];
		boolean[] colUsed = new boolean[sim.length == 0 ? 0 : sim[0].length];
		List<int[]> pairs = new ArrayList<int[]>();
		for (int[] p : candidates)
			if (!rowUsed[p[0]] && !colUsed[p[1]]) {
				rowUsed[p[0]] = colUsed[p[1]] = true;
				pairs.add(p);
			}
		return pairs;
	}

	private static List<String> words(String name) {
		String spaced = name.replaceAll("([a-z0-9])([A-Z])", "$1 $2")
				.replaceAll("([A-Z]+)([A-Z][a-z])", "$1 $2")
				.replaceAll("([a-zA-Z])([0-9])", "$1 $2");
		List<String> words = new ArrayList<String>(
				Arrays.asList(spaced.toLowerCase().split("[^a-z0-9]+")));
		words.removeAll(Collections.singleton(""));
		return words;
	}

	private static double compare(List<String> a, List<String> b, boolean words) {
		if (a.isEmpty() || b.isEmpty())
			return a.isEmpty() && b.isEmpty() ? 1 : 0;
		return (best(a, b, words) + best(b, a, words)) / 2;
	}

	private static double best(List<String> from, List<String> to, boolean words) {
		double sum = 0;
		for (String f : from) {
			double best = 0;
			for (String t : to)
				best = Math.max(best, words ? word(f, t) : name(f, t));
			sum += best;
		}
		return sum / from.size();
	}

	/**
	 * Similarity of two words: the larger of the normalised edit distance and, when one word
	 * starts or ends the other and has at least three letters, a score for the containment;
	 * up to 0.5 the words count as unrelated (0).
	 */
	private static double word(String a, String b) {
		if (a.equals(b))
			return 1;
		String shorter = a.length() < b.length() ? a : b;
		String longer = shorter == a ? b : a;
		double sim = 1 - (double) distance(a, b) / longer.length();
		if (shorter.length() >= 3 && (longer.startsWith(shorter) || longer.endsWith(shorter)))
			sim = Math.max(sim, 0.5 + 0.5 * shorter.length() / longer.length());
		return sim <= 0.5 ? 0 : sim;
	}

	private static int distance(String a, String b) {
		int[] prev = new int[b.length() + 1];
		int[] cur = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++)
			prev[j] = j;
		for (int i = 1; i <= a.length(); i++) {
			cur[0] = i;
			for (int j = 1; j <= b.length(); j++)
				cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1,
						prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
			int[] t = prev;
			prev = cur;
			cur = t;
		}
		return prev[b.length()];
	}
}
