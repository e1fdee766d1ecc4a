/*
 * Compares a golden mapping against a generated one key by key. For each golden source attribute
 * it checks whether the generated mapping has that key and the same target name ignoring case,
 * counts the outcome and collects the mismatching keys. It keeps its own counters rather than the
 * inherited CompareCounter, and its getters read those. The debug switch is static, so it affects
 * every instance at once.
 */
package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MappingComparatorNoGroup extends IMappingComparator {
    
    public static final int DEBUG = 0;
    public static final int NORMAL = 1;
    
    /**
     * These fields shadow the inherited counter. They are zeroed at the start of each
     * compareMapping, so the getters reflect only the latest call.
     */
    private int sameCount = 0;
    private int differentCount = 0;
    private int noSourceCount = 0;
    private int inexistentCount = 0;
    /**
     * Static and shared by all instances. DEBUG makes compareMapping print each mismatch and each
     * missing key, labelled via GraphUtil.getEdgeHumanLabel.
     */
    private static int mode = NORMAL;
    
    public MappingComparatorNoGroup() {
    }

    /**
     * mapping1 is the golden side whose keys drive the loop, so keys only in mapping2 are never
     * counted. The method returns the source attributes whose targets differ; missing keys are
     * counted as noSource but not returned. Null input prints a message and returns an empty set
     * with all counts at zero.
     */
    @Override
    public Set<String> compareMapping(GeneralGraph g, Map<String, MappingTarget> mapping1,
            Map<String, MappingTarget> mapping2) {
        Set<String> problematicSrcAttrib = new HashSet<String>();
        sameCount = 0;
        differentCount = 0;
        noSourceCount = 0;
        inexistentCount = 0;

        if (mapping1 == null || mapping2 == null) {
            System.out.println("Mapping1 or Mapping2 is null. Return empty");
            return problematicSrcAttrib;
        }

        // Example: golden {a→X, b→Y, c→Z} and generated {a→x, b→W whose candidates include y}.
        // Here a is same, b is different and returned but not inexistent, and c is noSource, so
        // the result is {b} with counts 1, 1, 1, 0.
        for (String srcAttrib : mapping1.keySet()) {
            String goldTarget = mapping1.get(srcAttrib).getName();
            if (mapping2.containsKey(srcAttrib)) {
                MappingTarget genMappingTarget = mapping2.get(srcAttrib);
                if (goldTarget.equalsIgnoreCase(genMappingTarget.getName())) {
                    sameCount += 1;
                }
                else {// different
                    differentCount += 1;
                    if (mode == DEBUG){
                        String edgeLabel = GraphUtil.getEdgeHumanLabel(g, mapping1); 
                        System.out.println(edgeLabel + "\tSrcAttribur:\t" + srcAttrib);
                        System.out.println(edgeLabel + "\t         generatedTarget:\t" + genMappingTarget.getName());
                        System.out.println(edgeLabel + "\t         goldenTarget:\t" + goldTarget);
                    }
                    problematicSrcAttrib.add(srcAttrib);
                    //check whether the golden mapping exist in the gen_mapping
                    boolean noTarget = true;
                    for (String genCandidateTarget : genMappingTarget.getCandidateTargets().keySet()) {
                        if (genCandidateTarget.equalsIgnoreCase(goldTarget)) {
                            noTarget = false;
                            break;
                        }
                    }
                    if (noTarget) {
                        inexistentCount++;
                    }
                }
            }
            else {// No such Source Attribute
                noSourceCount += 1;
                if (mode == DEBUG){
                    String edgeLabel = GraphUtil.getEdgeHumanLabel(g, mapping1);
                    System.out.println(edgeLabel + "\tNon-Existing SrcAttribur:\t" + srcAttrib + "\t" + goldTarget);
                }
            }
        }
        return problematicSrcAttrib;
    }

    public int getSameCount() {
        return sameCount;
    }

    public int getDifferentCount() {
        return differentCount;
    }

    public int getInexistentCount() {
        return inexistentCount;
    }

    public int getNoSourceCount() {
        return noSourceCount;
    }
    /**
     * Accepts any int. Only DEBUG turns printing on; any other value behaves like NORMAL.
     */
    public static void setMode(int m) {
        mode = m;
    }
    public static void setDebugMode() {
        mode = DEBUG;
    }
    
    public static void setNormalMode() {
        mode = NORMAL;
    }
    
    @Override
    public Set<MappingTarget> getIncorrectCorrespondences() {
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
