package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.Map;

public class Precision extends ComparisonMetrics {

	public Precision(IMappingComparator comp) {
		super(comp);
	}
	
	public Precision() {
	}
	
	public Precision(COMPARE_TYPE type) {
		super(type);
	}
	
	@Override
	public double calculateAccuracy(GeneralGraph g, Map<String, MappingTarget> genMapping, Map<String, MappingTarget> goldenMapping) {
		double precision;
		
		if (genMapping.size() > 0) {
			
			comp.compareMapping(g, goldenMapping, genMapping);
			
			// The denominator comes from countSize, not from the map's entry count.
			int size = UtilManager.mappingUtil().countSize(genMapping);
			
			// A both-side comparator supports only getSameCountGen and the others only
			// getSameCount, so the type must match the comparator or the call throws
			// UnsupportedOperationException.
			switch (type) {
			case WITH_GROUP_BOTH_SIDE:
				/*Number of correspondences matched in the golden standard / total number of correspondences determinated by system.*/
				precision = (double)comp.getSameCountGen() / size;
				break;
			case WITH_GROUP:
			case NO_GROUP:
			case UNDIRECTED:
				/*Number of correspondences matched in the golden standard / total number of correspondences determinated by system.*/
				precision = (double)comp.getSameCount() / size;
				break;
			default:
				assert(false);
				// -999.0 is the sentinel for no result, also returned when the generated mapping
				// is empty.
				return -999.0;
			}

			return precision;	
		} else {
			return -999.0;
		}
	}

	public double calculateAccuracy(Map<String, MappingTarget> genMapping, Map<String, MappingTarget> goldenMapping) {
		
		return 0;
	}

	
}
