package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapByFileProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Map;

/**
 * Reads a reference mapping from file and treats every listed pair as fully certain.
 */
public class GoldenDataProcessor extends MapByFileProcessor {

	public GoldenDataProcessor(String name, Parameters param) {
		super(name, param);

	}

	/**
	 * Returns the mapping unchanged, with no leaf filtering.
	 */
	@Override
	protected Map<String, MappingTarget> postProcessing(String edgeLabel, Map<String, MappingTarget> mapping) {
		// for all the mapping, leaf mapping, the previous operation is ensured that only contain leaf class
		return mapping;
	}
	
	/**
	 * Any weight read from the file is replaced by 1 before storing.
	 */
	@Override
	protected void addMapping(String edgeLabel, Map<String, MappingTarget> mapping, String sourceAtt, String targetAtt,
			double weight) {
		// golden set, set the weight for each element be one
		weight = 1;
		super.addMapping(edgeLabel, mapping, sourceAtt, targetAtt, weight);
	}
}
