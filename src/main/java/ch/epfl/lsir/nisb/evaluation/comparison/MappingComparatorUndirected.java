/*
 * Counts the generated correspondences that the golden mapping confirms in either direction, so a
 * source→target pair also matches when the golden side records target→source. Only the same count
 * is tracked, and the other count getters throw. Unconfirmed generated source attributes are
 * returned and, in debug mode, printed in sorted order with their golden counterparts.
 */
package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Compares both directions as undirected graph mapping.
 * 
 *
 */
public class MappingComparatorUndirected extends IMappingComparator {

    public static final int DEBUG = 0;
    public static final int NORMAL = 1;

    private int sameCount;

    /**
     * Starts in DEBUG and has no setter in this class, so every compareMapping call prints the
     * unconfirmed correspondences.
     */
    private int mode = DEBUG;

    /**
     * The golden mapping comes first, but the loop runs over the generated keys. sameCount is
     * therefore bounded by the generated size, and golden correspondences that were never
     * generated are not counted. sameCount is reset on each call.
     */
    @Override
    public Set<String> compareMapping(GeneralGraph g, Map<String, MappingTarget> goldenMapping, Map<String, MappingTarget> generatedMapping) {
        Set<String> problematicSrcAttrib = new HashSet<String>();
        sameCount = 0;

        for (String srcAtt : generatedMapping.keySet()) {
            String trgAtt = generatedMapping.get(srcAtt).getName();
            // Example: generated b→a and golden holding a→b. The forward test for (b, a) fails,
            // the reversed test for (a, b) succeeds, and sameCount rises by one.
            if (GraphUtil.containsCorrespondence(goldenMapping, srcAtt, trgAtt)) {
                sameCount++;
            }
            else if (GraphUtil.containsCorrespondence(goldenMapping, trgAtt, srcAtt)) {
                sameCount++;
            }
            else {
                problematicSrcAttrib.add(srcAtt);
            }
        }
        if (mode == DEBUG) {
            printProblemCorrespondences(problematicSrcAttrib, generatedMapping, goldenMapping);
        }
        return problematicSrcAttrib;
    }

    private void printProblemCorrespondences(Set<String> problematicSrcAttrib, Map<String, MappingTarget> genMapping, Map<String, MappingTarget> goldenMapping) {
        // Sorting gives an alphabetical output order, since the HashSet has no order of its own.
        List<String> sorted = new ArrayList<String>(problematicSrcAttrib);
        Collections.sort(sorted);
        for (String srcAtt : sorted) {
            String trgAtt = genMapping.get(srcAtt).getName();
            System.out.println("Generated:\t" + srcAtt + "\t" + trgAtt);
            // Forward shows what the golden mapping assigns to the generated source, and Backward
            // what it assigns to the generated target, so both directions can be checked by eye.
            System.out.println("Golden Forward:\t" + srcAtt + "\t" + GraphUtil.getTargetAttribute(goldenMapping, srcAtt));
            System.out.println("Golden Backward:\t" + trgAtt + "\t" + GraphUtil.getTargetAttribute(goldenMapping, trgAtt));
        }

    }
    
    @Override
    public Set<MappingTarget> getIncorrectCorrespondences() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getSameCount() {
        return sameCount;
    }

    @Override
    public int getDifferentCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getInexistentCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getNoSourceCount() {
        throw new UnsupportedOperationException();
    }
    

    @Override
    public int getSameCountGen() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getSameCountGold() {
        throw new UnsupportedOperationException();
    }

}
