/*
 * Turns a COMPARE_TYPE into a new comparator instance, one class per constant. Each call returns a
 * fresh object, so instance counters are never shared between callers.
 */
package ch.epfl.lsir.nisb.evaluation.comparison;

public class MappingComparatorFactory {

    public static IMappingComparator createMappingComparator(ComparisonMetrics.COMPARE_TYPE compType) {
        switch (compType) {
            case NO_GROUP:
                return new MappingComparatorNoGroup();
            case WITH_GROUP:
                return new MappingComparatorWithGroup();
            case WITH_GROUP_BOTH_SIDE:
                return new MappingComparatorWithGroupBothSide();
            case UNDIRECTED:
                return new MappingComparatorUndirected();
            default:
                // Reached only if COMPARE_TYPE gains a constant with no case here. A null compType
                // fails earlier, with a NullPointerException from the switch.
                throw new AssertionError("Unexpected Exceptional Case");
        }
    }

}
