// Small stand-in written for this project: shared reader for the hypertree and partitioning
// stand-ins (HtDecomp, ShMetis); not part of the original programs.
package standin;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A hypergraph read from a file as written by GraphPrinterHypergraph: hyperedges
 * <code>name(v1,v2,...)</code> separated by commas and ended by a period, lines starting with
 * <code>%</code> are comments. Vertices are numbered 0..n-1 in order of their names, where names
 * ending in digits (c1, c2, ..., c10) sort by that number.
 */
class Hypergraph {

	private static final Pattern HYPEREDGE = Pattern.compile("([^\\s,.()]+)\\s*\\(([^)]*)\\)");
	private static final Pattern NUMBERED = Pattern.compile("(.*?)(\\d+)");

	final List<String> edgeNames = new ArrayList<String>();
	/** vertex numbers of each hyperedge */
	final List<int[]> edges = new ArrayList<int[]>();
	final List<String> vertexNames = new ArrayList<String>();

	Hypergraph(String fileName) throws IOException {
		StringBuilder text = new StringBuilder();
		for (String line : Files.readAllLines(Paths.get(fileName))) {
			if (!line.trim().startsWith("%")) {
				text.append(line).append('\n');
			}
		}
		List<String[]> named = new ArrayList<String[]>();
		Set<String> seen = new HashSet<String>();
		Matcher matcher = HYPEREDGE.matcher(text);
		while (matcher.find()) {
			edgeNames.add(matcher.group(1));
			String[] vertices = matcher.group(2).split(",");
			for (int i = 0; i < vertices.length; i++) {
				vertices[i] = vertices[i].trim();
				if (seen.add(vertices[i])) {
					vertexNames.add(vertices[i]);
				}
			}
			named.add(vertices);
		}
		vertexNames.sort(Hypergraph::compareNames);
		Map<String, Integer> index = new HashMap<String, Integer>();
		for (int i = 0; i < vertexNames.size(); i++) {
			index.put(vertexNames.get(i), i);
		}
		for (String[] vertices : named) {
			int[] edge = new int[vertices.length];
			for (int i = 0; i < vertices.length; i++) {
				edge[i] = index.get(vertices[i]);
			}
			edges.add(edge);
		}
	}

	int vertexCount() {
		return vertexNames.size();
	}

	/**
	 * @return for each vertex, the numbers of the hyperedges containing it
	 */
	List<List<Integer>> incidence() {
		List<List<Integer>> incidence = new ArrayList<List<Integer>>();
		for (int v = 0; v < vertexCount(); v++) {
			incidence.add(new ArrayList<Integer>());
		}
		for (int e = 0; e < edges.size(); e++) {
			for (int v : edges.get(e)) {
				if (!incidence.get(v).contains(e)) {
					incidence.get(v).add(e);
				}
			}
		}
		return incidence;
	}

	/**
	 * Orders by the name without its trailing digits, then by the value of those digits.
	 */
	private static int compareNames(String a, String b) {
		Matcher ma = NUMBERED.matcher(a);
		Matcher mb = NUMBERED.matcher(b);
		boolean na = ma.matches();
		boolean nb = mb.matches();
		int byPrefix = (na ? ma.group(1) : a).compareTo(nb ? mb.group(1) : b);
		if (byPrefix != 0) {
			return byPrefix;
		}
		BigInteger va = na ? new BigInteger(ma.group(2)) : BigInteger.valueOf(-1);
		BigInteger vb = nb ? new BigInteger(mb.group(2)) : BigInteger.valueOf(-1);
		return va.compareTo(vb) != 0 ? va.compareTo(vb) : a.compareTo(b);
	}
}
