// Small stand-in for the Rondo / Similarity Flooding library (com.interdataworking), written for this project; not the original.
package com.interdataworking.mm.alg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.rdf.model.Literal;
import org.w3c.rdf.model.Model;
import org.w3c.rdf.model.ModelException;
import org.w3c.rdf.model.RDFNode;

import standin.matching.SchemaMatching;

/**
 * Similarity flooding (Melnik et al.): pairs of nodes, one of each graph and of the same kind,
 * are linked when both graphs link them by edges of the same label. Starting from the similarity
 * of the node labels, similarity flows along these links until it settles. The result keeps the
 * pairs whose nodes are each other's best partner.
 */
public class Match {

	private static final int MAX_ITERATIONS = 50;
	private static final double EPSILON = 1e-4;

	private final Map<RDFNode, Integer> left = new IdentityHashMap<RDFNode, Integer>();
	private final Map<RDFNode, Integer> right = new IdentityHashMap<RDFNode, Integer>();
	private final Map<Long, Integer> pairIndex = new HashMap<Long, Integer>();
	private final List<RDFNode[]> pairs = new ArrayList<RDFNode[]>();
	private final List<double[]> links = new ArrayList<double[]>();

	/**
	 * @param initialMapping
	 *            not used
	 * @return the selected pairs as {@link MapPair}s, most similar first, similarities in [0,1]
	 */
	public Object[] getMatch(Model leftModel, Model rightModel, Object initialMapping)
			throws ModelException {
		left.clear();
		right.clear();
		pairIndex.clear();
		pairs.clear();
		links.clear();
		Map<String, List<RDFNode[]>> l = byLabel(leftModel, left);
		Map<String, List<RDFNode[]>> r = byLabel(rightModel, right);
		for (String label : l.keySet())
			if (r.containsKey(label))
				link(l.get(label), r.get(label));

		double[] initial = new double[pairs.size()];
		for (int i = 0; i < initial.length; i++)
			initial[i] = SchemaMatching.name(pairs.get(i)[0].getLabel(), pairs.get(i)[1].getLabel());
		double[] sim = flood(initial);

		double[] bestLeft = new double[left.size()];
		double[] bestRight = new double[right.size()];
		for (int i = 0; i < sim.length; i++) {
			int a = left.get(pairs.get(i)[0]), b = right.get(pairs.get(i)[1]);
			bestLeft[a] = Math.max(bestLeft[a], sim[i]);
			bestRight[b] = Math.max(bestRight[b], sim[i]);
		}
		List<MapPair> result = new ArrayList<MapPair>();
		for (int i = 0; i < sim.length; i++)
			if (sim[i] > 0 && sim[i] == bestLeft[left.get(pairs.get(i)[0])]
					&& sim[i] == bestRight[right.get(pairs.get(i)[1])])
				result.add(new MapPair(pairs.get(i)[0], pairs.get(i)[1], sim[i]));
		result.sort((p, q) -> Double.compare(q.getSim(), p.getSim()));
		return result.toArray();
	}

	/**
	 * Fixpoint iteration sigma' = normalise(sigma0 + sigma + flow(sigma0 + sigma)), each value
	 * divided by the largest.
	 */
	private double[] flood(double[] initial) {
		double[] sim = initial.clone();
		for (int it = 0; it < MAX_ITERATIONS; it++) {
			double[] base = new double[sim.length];
			for (int i = 0; i < sim.length; i++)
				base[i] = initial[i] + sim[i];
			double[] next = base.clone();
			for (double[] link : links)
				next[(int) link[1]] += link[2] * base[(int) link[0]];
			double max = Arrays.stream(next).max().orElse(0);
			double change = 0;
			for (int i = 0; i < next.length; i++) {
				next[i] = max > 0 ? next[i] / max : 0;
				change = Math.max(change, Math.abs(next[i] - sim[i]));
			}
			sim = next;
			if (change < EPSILON)
				break;
		}
		return sim;
	}

	/**
	 * Links the pairs of subjects and the pairs of objects of the edges of one label, both ways:
	 * forward weighted by 1 / (number of such edges leaving the subjects), backward by 1 /
	 * (number of such edges reaching the objects).
	 */
	private void link(List<RDFNode[]> l, List<RDFNode[]> r) {
		Map<RDFNode, Integer> outL = count(l, 0), inL = count(l, 1), outR = count(r, 0), inR = count(r, 1);
		for (RDFNode[] a : l)
			for (RDFNode[] b : r)
				if ((a[1] instanceof Literal) == (b[1] instanceof Literal)) {
					int s = pair(a[0], b[0]), o = pair(a[1], b[1]);
					links.add(new double[] { s, o, 1.0 / (outL.get(a[0]) * outR.get(b[0])) });
					links.add(new double[] { o, s, 1.0 / (inL.get(a[1]) * inR.get(b[1])) });
				}
	}

	private int pair(RDFNode a, RDFNode b) {
		long key = (long) left.get(a) * right.size() + right.get(b);
		Integer i = pairIndex.get(key);
		if (i == null) {
			pairIndex.put(key, i = pairs.size());
			pairs.add(new RDFNode[] { a, b });
		}
		return i;
	}

	/**
	 * @return the edges {subject, object} of a model by predicate label; numbers its nodes
	 */
	private static Map<String, List<RDFNode[]>> byLabel(Model model, Map<RDFNode, Integer> nodes)
			throws ModelException {
		Map<String, List<RDFNode[]>> edges = new HashMap<String, List<RDFNode[]>>();
		for (RDFNode[] s : model.statements()) {
			edges.computeIfAbsent(s[1].getLabel(), k -> new ArrayList<RDFNode[]>())
					.add(new RDFNode[] { s[0], s[2] });
			nodes.putIfAbsent(s[0], nodes.size());
			nodes.putIfAbsent(s[2], nodes.size());
		}
		return edges;
	}

	private static Map<RDFNode, Integer> count(List<RDFNode[]> edges, int end) {
		Map<RDFNode, Integer> counts = new IdentityHashMap<RDFNode, Integer>();
		for (RDFNode[] e : edges)
			counts.merge(e[end], 1, Integer::sum);
		return counts;
	}
}
