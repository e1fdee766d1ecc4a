/*
 * Walks the golden graph edge by edge and finds the generated edge carrying the same label. It
 * then runs a fresh comparator of the chosen type on the two edges' mappings, golden mapping
 * first. No precision or recall is kept, and the metric getters throw
 * UnsupportedOperationException.
 */
package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Map;

public class GraphComparatorEachEdge extends GraphComparator{

    public GraphComparatorEachEdge() {
    }

    public void compare(GeneralGraph genGraph, GeneralGraph goldenGraph, ComparisonMetrics.COMPARE_TYPE compType) {
        /* This loop visits all the edges in the golden graph*/
        for (Edge goldenEdge: goldenGraph.getEdges().values()) {
            // The asserts only check when assertions are enabled in the JVM. Otherwise a generated
            // graph with no edge under the golden label fails at genEdge.getMappings.
            assert goldenEdge != null;
            //for each edge in the golden graph, we have a loop on each attribute
            System.out.println(goldenGraph.getHumanLabel(goldenEdge));
            @SuppressWarnings("unchecked")
        	Map<String, MappingTarget> goldenMapping = goldenEdge.getMappings();
            assert goldenMapping != null;
            Edge genEdge = genGraph.getEdge(goldenEdge.getLabel());
            assert genEdge != null;
            @SuppressWarnings("unchecked")
			Map<String, MappingTarget> genMapping = genEdge.getMappings();
            assert genMapping != null;
			// A new comparator is built per edge, so counts from one edge never carry into the
			// next. With NO_GROUP in debug mode, the mismatches are printed here.
			MappingComparatorFactory.createMappingComparator(compType)
					.compareMapping(goldenGraph, goldenMapping, genMapping);
        }
    }

    /**
     * The base class defaults to UNDIRECTED, but this two-argument form compares with NO_GROUP.
     */
    @Override
    public void compare(GeneralGraph genGraph, GeneralGraph goldenGraph) {
        compare(genGraph, goldenGraph, ComparisonMetrics.COMPARE_TYPE.NO_GROUP);
    }

    @Override
    public double getPrecision() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getRecall() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double fmeasure() {
        throw new UnsupportedOperationException();
    }

}
