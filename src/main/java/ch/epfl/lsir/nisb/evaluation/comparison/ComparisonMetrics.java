package ch.epfl.lsir.nisb.evaluation.comparison;

/**
 * Abstract class where the common stuff of most comparison metrics resides.
 */
public abstract class ComparisonMetrics implements IComparisonMetrics {

    /**
     * Selects which IMappingComparator implementation the factory builds.
     */
    public static enum COMPARE_TYPE {
        NO_GROUP, WITH_GROUP, WITH_GROUP_BOTH_SIDE, UNDIRECTED
    }

    protected IMappingComparator comp;

    /** this comparison type is ignored if the comparison object is set manually */
    protected COMPARE_TYPE type;

    /**
     * The comparator is built once here; changing type later does not rebuild it.
     */
    public ComparisonMetrics(COMPARE_TYPE type) {
        this.type = type;
        this.comp = MappingComparatorFactory.createMappingComparator(type);
    }

    /**
     * Defaults to WITH_GROUP comparison.
     */
    public ComparisonMetrics() {
        this(COMPARE_TYPE.WITH_GROUP);
    }

    /**
     * Leaves type null, since the comparator is given directly.
     */
    public ComparisonMetrics(IMappingComparator comp) {
        this.comp = comp;
    }

    public IMappingComparator getComp() {
        return comp;
    }

    /**
     * Replaces the comparator without updating type.
     */
    public void setComp(IMappingComparator comp) {
        this.comp = comp;
    }

}
