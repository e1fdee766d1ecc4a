package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Map;

/**
 * F-measure is the harmonic mean of precision and recall:
 * <code>F = 2 / (1/Precision + 1/Recall)</code>.
 * 
 * @see Recall
 */
public class Fmeasure extends ComparisonMetrics {

    public Fmeasure(IMappingComparator comp) {
        super(comp);
    }

    public Fmeasure() {
        super();
    }

    /**
     * Returns -999 when either mapping is empty, so callers must treat that value as undefined
     * rather than as a score.
     */
    @Override
    public double calculateAccuracy(GeneralGraph g, Map<String, MappingTarget> genMapping, Map<String, MappingTarget> goldenMapping) {
        if (genMapping.size() > 0 && goldenMapping.size() > 0) {
            // Golden mapping goes first because comparators treat the first mapping as the
            // reference.
            comp.compareMapping(g, goldenMapping, genMapping);
            // empty generated targets do not count towards the precision denominator
            int actualSize = genMapping.size();
            for (MappingTarget targets : genMapping.values()) {
                if (targets.isEmpty()) {
                    actualSize--;
                }
            }
            // Example: 10 generated entries, 2 empty, 6 same gives precision 6/8 = 0.75; with 12
            // golden entries recall is 0.5 and F = 0.6. If all generated targets are empty the
            // divisor is zero and precision becomes infinite or NaN.
            double precision = (double) comp.getSameCount() / actualSize;
            double recall = (double) comp.getSameCount() / goldenMapping.size();
            // When sameCount is zero both ratios are zero and the result is 0.0 through
            // floating-point infinities, not an exception.
            return 2 / ((1 / precision) + (1 / recall));
        }
        return -999;
    }
}
