// Small stand-in written for this project for shmetis (the hMETIS hypergraph partitioner); not the
// original program.
package standin;

import java.io.IOException;
import java.util.List;

/**
 * Partitions the vertices of a hypergraph into nParts balanced parts, trying to keep each
 * hyperedge inside one part. Usage: <code>ShMetis hyperGraphFile nParts ubFactor</code>. Each part
 * gets between avg*(100-ubFactor)/100 and avg*(100+ubFactor)/100 vertices, avg = n/nParts (rounded
 * outwards, so a perfectly even split always fits). The parts are grown one after the other from
 * the vertices most connected to them, then single vertices are moved while that lowers the number
 * of hyperedges spanning several parts. Prints one line per vertex, in the order of the vertex
 * names (c1, c2, ...), holding its part number 0..nParts-1.
 */
public class ShMetis {

	private static final int MAX_PASSES = 20;

	public static void main(String[] args) throws IOException {
		Hypergraph hypergraph = new Hypergraph(args[0]);
		int nParts = Integer.parseInt(args[1]);
		int ubFactor = Integer.parseInt(args[2]);
		int n = hypergraph.vertexCount();
		int m = hypergraph.edges.size();
		List<List<Integer>> incidence = hypergraph.incidence();

		double average = (double) n / nParts;
		int maxSize = Math.max((int) Math.ceil(average), (int) Math.floor(average * (100 + ubFactor) / 100));
		int minSize = Math.min((int) Math.floor(average), (int) Math.ceil(average * (100 - ubFactor) / 100));

		// growing: part p takes its share of the vertices left, each time the vertex sharing most
		// hyperedges with the part (the first free vertex when none does)
		int[] part = new int[n];
		java.util.Arrays.fill(part, -1);
		int[] size = new int[nParts];
		int left = n;
		for (int p = 0; p < nParts; p++) {
			int share = (int) Math.round((double) left / (nParts - p));
			int[] connection = new int[n];
			for (int k = 0; k < share; k++) {
				int best = -1;
				for (int v = 0; v < n; v++) {
					if (part[v] < 0 && (best < 0 || connection[v] > connection[best])) {
						best = v;
					}
				}
				part[best] = p;
				size[p]++;
				for (int e : incidence.get(best)) {
					for (int v : hypergraph.edges.get(e)) {
						connection[v]++;
					}
				}
			}
			left -= share;
		}

		// count[e][p]: vertices of hyperedge e in part p
		int[][] count = new int[m][nParts];
		for (int e = 0; e < m; e++) {
			for (int v : hypergraph.edges.get(e)) {
				count[e][part[v]]++;
			}
		}

		// refinement: move a vertex to another part when it cuts fewer hyperedges there
		boolean improved = true;
		for (int pass = 0; pass < MAX_PASSES && improved; pass++) {
			improved = false;
			for (int v = 0; v < n; v++) {
				int from = part[v];
				if (size[from] <= minSize) {
					continue;
				}
				int bestTo = -1;
				int bestGain = 0;
				for (int to = 0; to < nParts; to++) {
					if (to == from || size[to] >= maxSize) {
						continue;
					}
					int gain = 0;
					for (int e : incidence.get(v)) {
						int spanned = 0;
						for (int p = 0; p < nParts; p++) {
							if (count[e][p] > 0) {
								spanned++;
							}
						}
						int after = spanned - (count[e][from] == 1 ? 1 : 0) + (count[e][to] == 0 ? 1 : 0);
						gain += (spanned > 1 ? 1 : 0) - (after > 1 ? 1 : 0);
					}
					if (gain > bestGain) {
						bestTo = to;
						bestGain = gain;
					}
				}
				if (bestTo >= 0) {
					for (int e : incidence.get(v)) {
						count[e][from]--;
						count[e][bestTo]++;
					}
					size[from]--;
					size[bestTo]++;
					part[v] = bestTo;
					improved = true;
				}
			}
		}

		StringBuilder out = new StringBuilder();
		for (int v = 0; v < n; v++) {
			out.append(part[v]).append('\n');
		}
		// Prints the part numbers to standard output. shmetis itself writes them to a file named
		// after the hypergraph file with ".part." and nParts appended.
		System.out.print(out);
	}
}
