// Small stand-in for the BMatch matcher (api.AlgoApp), written for this project; not the original library.
package api;

import java.util.ArrayList;
import java.util.List;

import standin.matching.SchemaMatching;
import standin.matching.SchemaMatching.Element;

/**
 * Matches two XSD schemas as trees: the similarity of the names and paths of two elements is
 * weighted from 0.8 to 1 by that of the names of their children. Each source element gets its
 * best target element, if that is at least as similar as the strategy value.
 */
public class AlgoApp {

	private final String sourceXsd;
	private final String targetXsd;
	private double minSimilarity = 0.5;
	private final List<String> correspondences = new ArrayList<String>();

	public AlgoApp(String sourceXsd, String targetXsd) {
		this.sourceXsd = sourceXsd;
		this.targetXsd = targetXsd;
	}

	/**
	 * @param minSimilarity
	 *            the least similarity of a correspondence (default 0.5)
	 */
	public void setStrategy(double minSimilarity) {
		this.minSimilarity = minSimilarity;
	}

	public void match() {
		List<Element> source = SchemaMatching.readXSD(sourceXsd);
		List<Element> target = SchemaMatching.readXSD(targetXsd);
		double[][] sim = SchemaMatching.matrix(source, target);
		for (int i = 0; i < sim.length; i++)
			for (int j = 0; j < sim[i].length; j++)
				sim[i][j] *= 0.8 + 0.2 * SchemaMatching.names(
						childNames(source.get(i)), childNames(target.get(j)));
		correspondences.clear();
		for (int[] p : SchemaMatching.select(sim, minSimilarity, 0, 1, true, false))
			correspondences.add(source.get(p[0]).path(".") + ";" + target.get(p[1]).path(".")
					+ ";" + sim[p[0]][p[1]]);
	}

	/**
	 * @return one line <code>source;target;similarity</code> per correspondence, elements as
	 *         dotted paths
	 */
	public List<String> getCorrespondences() {
		return correspondences;
	}

	private static List<String> childNames(Element e) {
		List<String> names = new ArrayList<String>();
		for (Element c : e.children)
			names.add(c.name);
		return names;
	}
}
