package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

/**
 * Compares two graphs by going through all mappings.
 * 
 */
public abstract class GraphComparator {

    /**
     * Both stay 0.0 until compare runs, and fmeasure then yields NaN.
     */
    protected double precision;
    protected double recall;

    /**
     * Compares two graphs; implementations store the results for the precision and recall getters.
     * 
     * @param genGraph
     * @param goldenGraph
     * @param compType
     */
    public abstract void compare(GeneralGraph genGraph, GeneralGraph goldenGraph, ComparisonMetrics.COMPARE_TYPE compType);

    /** uses undirected mapping type on default */
    public void compare(GeneralGraph genGraph, GeneralGraph goldenGraph) {
        compare(genGraph, goldenGraph, ComparisonMetrics.COMPARE_TYPE.UNDIRECTED);
    }

    public double getPrecision() {
        return precision;
    }

    public double getRecall() {
        return recall;
    }

    /**
     * Harmonic mean; e.g. precision 0.8 and recall 0.5 give 2/(1.25+2) ≈ 0.615.
     */
    public double fmeasure() {
        return 2 / ((1 / precision) + (1 / recall));
    }
}
