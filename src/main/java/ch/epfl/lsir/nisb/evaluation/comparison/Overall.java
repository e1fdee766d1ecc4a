package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Map;

/**
 * Returns (2 * same - generated) / gold, that is recall * (2 - 1/precision), which stays defined
 * when nothing matches. For example, with 8 same out of 10 generated and 10 gold, the result is
 * (16 - 10) / 10 = 0.6. The result is -999.0 when either mapping is empty.
 */
public class Overall extends ComparisonMetrics {

	public Overall(IMappingComparator comp) {
		super(comp);
	}
	
	public Overall() {
	}
	
	@Override
	public double calculateAccuracy(GeneralGraph g, Map<String, MappingTarget> genMapping, Map<String, MappingTarget> goldenMapping) {
		double precision, recall, overall;
		
		if (genMapping.size() > 0 && goldenMapping.size() > 0) {
			// The comparator takes gold first and generated second. Only getSameCount and
			// getNoSourceCount are read, so a both-side comparator throws here.
			comp.compareMapping(g, goldenMapping, genMapping);
			
			/*No counting for the empty element in the precision*/
			int actualSize = genMapping.size();
			/*Important: delete the srcAttr with empty targets.*/
			for (MappingTarget targets : genMapping.values()) {
				if (targets.isEmpty()) {
					actualSize--;
				}
			}
			// If every generated target is empty, actualSize is 0 and precision becomes NaN or
			// Infinity.
			precision = (double)comp.getSameCount() / actualSize;
			recall = (double)comp.getSameCount() / goldenMapping.size();
			overall = 1 - (double)(genMapping.size() - comp.getSameCount() + comp.getNoSourceCount())/goldenMapping.size();
			// This assignment replaces the value computed just above, so that value never reaches
			// the return.
			overall = (2.0 * comp.getSameCount() - actualSize) / goldenMapping.size();
			
			return overall;
		} else {
			return -999.0;
		}

	}
}
