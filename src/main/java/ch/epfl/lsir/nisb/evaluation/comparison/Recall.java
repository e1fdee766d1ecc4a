package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.Map;

import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class Recall extends ComparisonMetrics {

	public Recall(IMappingComparator comp) {
		super(comp);
	}
	
	public Recall() {
	}
	
	public Recall(COMPARE_TYPE type) {
		super(type);
	}
	
	@Override
	public double calculateAccuracy(GeneralGraph g, Map<String, MappingTarget> genMapping, Map<String, MappingTarget> goldenMapping) {
		double recall;
		
		if (goldenMapping.size() > 0) {

			
			comp.compareMapping(g, goldenMapping, genMapping);
			
			// This size is used only in the assertion. The recall denominator is always the number
			// of gold entries.
			int size = UtilManager.mappingUtil().countSize(goldenMapping);
			
			assert(size == goldenMapping.size());
			
			// The type must match the comparator. The both-side comparator supports only
			// getSameCountGold, and the others only getSameCount.
			switch (type) {
			case WITH_GROUP_BOTH_SIDE:
				/*Number of correspondences matched in the golden standard / total number of correspondences in the golden standard.*/
				recall = (double)comp.getSameCountGold() / goldenMapping.size();
				break;
			case NO_GROUP:
			case WITH_GROUP:
			case UNDIRECTED:
				/*Number of correspondences matched in the golden standard / total number of correspondences in the golden standard.*/
				recall = (double)comp.getSameCount() / goldenMapping.size();
				break;
			default:
				assert(false);
				return -999.0;
			}
			return recall;
		} else {
			// -999.0 is returned for an empty gold mapping, which would otherwise divide by zero.
			return -999.0;
		}

		
	}

	public double calculateAccuracy(Map<String, MappingTarget> genMapping, Map<String, MappingTarget> goldenMapping) {
		new DualHashBidiMap();
		
		
		return 0;
	}

	
}
