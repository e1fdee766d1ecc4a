/*
 * Matches two schemas through AlgoApp, using the threshold as its strategy setting. Each
 * "source;target;weight" string it returns becomes a mapping entry, with spaces removed from the
 * names. Exceptions are not caught here and reach the caller.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import api.AlgoApp;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapbyToolProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMatchDataProcessor extends MapbyToolProcessor {
	public BMatchDataProcessor(String name, Parameters param) {
		super(name, param);
	}

	@Override
	public Map<String, MappingTarget> mapping(String edgeLabel, String source, String target) {
		Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();

		System.out.println("source:" + source);
		System.out.println("target:" + target);

		AlgoApp al = new AlgoApp(source, target);
		al.setStrategy(this.getThreshold());

		al.match();

		List<String> correspondences = al.getCorrespondences();

		for (String corr : correspondences) {
			String[] triple = corr.split(";");

			String srcElement = StringUtil.removeSpaces(triple[0]);
			String trgElement = StringUtil.removeSpaces(triple[1]);
			// Each string needs at least three ";"-separated parts with a numeric third part.
			// Weights above 1 are capped, so "a;b;1.4" gives 1.
			double weight = Double.parseDouble(triple[2]);

			if (weight > 1)
				weight = 1;

			addMapping(edgeLabel, mapping, srcElement, trgElement, weight);
		}

		return mapping;
	}

}
