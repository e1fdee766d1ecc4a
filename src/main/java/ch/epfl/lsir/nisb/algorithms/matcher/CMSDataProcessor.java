/*
 * Matches two ontologies in process with OntStructurePlusMatcher and adds one mapping entry for
 * each scored class pair it yields. The threshold comes from confidenceThreshold when that is set
 * and from the base class otherwise. topK is overridden so that missing or non-positive values
 * fall back to a large default. Errors are printed, and the entries gathered so far are returned.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapbyToolProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import uk.ac.soton.ecs.crosi.ontMatcher.OntStructurePlusMatcher;
import uk.ac.soton.ecs.crosi.util.MappingUnit;

public class CMSDataProcessor extends MapbyToolProcessor {

	private final double defaultThreshold = 0.0;
	/**
	 * Used when topK is missing or not positive; for example, topK=0 gives 1000000.
	 */
	private final int defaultNumberOfMicroMappingsEachElement = 1000000;

	public CMSDataProcessor(String name, Parameters param) {
		super(name, param);
	}

	@Override
	public double getThreshold() {
		if (param.hasParameter("confidenceThreshold"))
			return param.getDouble("confidenceThreshold", this.defaultThreshold);
		else
			return super.getThreshold();
	}

	@Override
	public int getTopK() {
		int topK = param.getInt("topK", this.defaultNumberOfMicroMappingsEachElement);
		if (topK <= 0)
			topK = this.defaultNumberOfMicroMappingsEachElement;
		return topK;
	}

	@Override
	public Map<String, MappingTarget> mapping(String edgeLabel, String source, String target) {
		Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();

		System.out.println("source:" + source);
		System.out.println("target:" + target);

		try {
			OntStructurePlusMatcher sm = null;
			sm = new OntStructurePlusMatcher(source, target);
			// The threshold is handed to the matcher, which decides which class pairs the iterator
			// yields.
			Iterator<MappingUnit> i = sm.getMatchingClassesWithScore(this.getThreshold());
			while (i.hasNext()) {
				MappingUnit o = (MappingUnit) i.next();
				String src = o.getOperandOne();
				String tgt = o.getOperandTwo();
				double confidenceValue = o.getScore();

				addMapping(edgeLabel, mapping, src, tgt, confidenceValue);
			}
		} catch (RuntimeException rex) {
			rex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return mapping;
	}

}
