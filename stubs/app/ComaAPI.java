// Small stand-in for the COMA++ API (app.ComaAPI), written for this project; not the original library.
package app;

import match.MatchResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.matching.SchemaMatching;
import standin.matching.SchemaMatching.Element;

/**
 * Imports XSD schemas as models, kept in memory under their names, and matches two models. Every
 * element is matched in each of its contexts (its path from the root), by name and path. The
 * repository settings the original read from system properties are not used.
 */
public class ComaAPI {

	/** A pair is kept if at least this similar ... */
	private static final double THRESHOLD = 0.5;
	/** ... and at most this much below the best pair of both its elements. */
	private static final double DELTA = 0.02;

	private final Map<String, List<Element>> models = new HashMap<String, List<Element>>();
	private final Map<String, String> files = new HashMap<String, String>();

	/**
	 * @return the elements of the model, or <code>null</code> if none was imported under that name
	 */
	public List<Element> loadModel(String modelName) {
		return models.get(modelName);
	}

	public void importModel(String file, String modelName) {
		models.put(modelName, SchemaMatching.readXSD(file));
		files.put(modelName, new File(file).getName());
	}

	/**
	 * Matches every element path of the source model with every one of the target model; the
	 * graph state and the matcher (strategy) id are not used.
	 */
	public MatchResult executeAllContextMatching(String srcModel, String trgModel, int graphState,
			int matcherId) {
		List<Element> source = models.get(srcModel);
		List<Element> target = models.get(trgModel);
		double[][] sim = SchemaMatching.matrix(source, target);
		MatchResult result = new MatchResult(srcModel + "|" + files.get(srcModel),
				trgModel + "|" + files.get(trgModel));
		for (int[] p : SchemaMatching.select(sim, THRESHOLD, DELTA, Integer.MAX_VALUE, true, true))
			result.add(source.get(p[0]).path("."), target.get(p[1]).path("."), sim[p[0]][p[1]]);
		return result;
	}
}
