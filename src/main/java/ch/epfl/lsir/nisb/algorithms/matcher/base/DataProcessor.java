/*
 * Base for processors that build a GeneralGraph whose edges carry attribute mappings. It reads the
 * threshold, delta, topK and interaction degree from its Parameters, falling back to the constants
 * below. It also gives subclasses helpers for building mappings. Candidate correspondences go
 * through addMapping, which drops weights under the threshold and groups the rest by source
 * attribute into MappingTarget entries. filterLeafOnly can then narrow such a map to leaf
 * attributes, using getLeaves and isChild to treat attribute names as paths joined by
 * MappingCharacter.SLASH.
 */
package ch.epfl.lsir.nisb.algorithms.matcher.base;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class DataProcessor implements ProcessorInterface {

    /**
     * Fallbacks passed to the param lookups in the getters below; a threshold of 0 lets every
     * weight in [0,1] through addMapping.
     */
    protected static final double DEFAULT_THRESHOLD = 0.0d;

    protected static final int DEFAULT_TOPK = 1000000;

    protected static final double DEFAULT_DELTA = 1.0d;

    protected static final double DEFAULT_INTERACTION_DEGREE = 1.0d;

    protected Parameters param = null;

    private String name = null;

    /**
     * Leaves name and param null, so the getters that read param need param to be set before they
     * are called.
     */
    protected DataProcessor() {
    }

    public DataProcessor(String name, Parameters param) {
        this.name = name;
        this.param = param;
    }

    @Override
    public abstract GeneralGraph getGraph();

    public String getName() {
        return name;
    }

    public double getThreshold() {
        return this.param.getDouble("threshold", DEFAULT_THRESHOLD);
    }

    public double getDelta() {
        return this.param.getDouble("delta", DEFAULT_DELTA);
    }

    public int getTopK() {
        return this.param.getInt("topK", DEFAULT_TOPK);
    }

    public double getInteractionDegree() {
        return this.param.getDouble("interactionDegree", DEFAULT_INTERACTION_DEGREE);
    }

    /**
     * Records one candidate target for sourceAtt. The first accepted target of a source creates
     * its MappingTarget; later ones go through addAndFilterTarget with the current topK and delta,
     * which are read from param on every call.
     */
    protected void addMapping(String edgeLabel, Map<String, MappingTarget> mapping, String sourceAtt, String targetAtt, double weight) {
        // Checked only when assertions are enabled; otherwise an out-of-range weight still reaches
        // the threshold test.
        assert weight <= 1 && weight >= 0;

        // Inclusive: with threshold 0.5 a weight of 0.5 is kept, while 0.49 is dropped without
        // creating any entry for the source.
        if (weight >= getThreshold()) {
            if (mapping.containsKey(sourceAtt)) {
                mapping.get(sourceAtt).addAndFilterTarget(targetAtt, weight, getTopK(), getDelta());
            } else {
                mapping.put(sourceAtt, new MappingTarget(edgeLabel, sourceAtt, targetAtt, weight));
            }
        }
    }

    /**
     * Keeps only pairs whose source is a leaf among the map's sources and whose target is a leaf
     * among the targets of those leaf sources. Their weights are copied into new MappingTarget
     * objects. An empty input is returned as the same instance, not as a copy.
     */
    protected Map<String, MappingTarget> filterLeafOnly(String edgeLabel, Map<String, MappingTarget> mapping) {

        if (mapping.isEmpty())
            return mapping;

        Set<String> srcAtts = new HashSet<>(mapping.keySet());
        // Works on a copy of the key set, so trimming it does not change the caller's map.
        getLeaves(srcAtts);

        // Targets are gathered only from leaf sources, so a target reached only from a non-leaf
        // source cannot make another target count as a non-leaf.
        Set<String> trgAtts = new HashSet<>();
        for (String src : srcAtts) {
            assert mapping.containsKey(src);
            MappingTarget target = mapping.get(src);
            for (String trgAtt : target.getCandidateTargets().keySet()) {
                trgAtts.add(trgAtt);
            }
        }
        getLeaves(trgAtts);

        HashMap<String, MappingTarget> leafMapping = new HashMap<String, MappingTarget>();

        for (Map.Entry<String, MappingTarget> entry : mapping.entrySet()) {
            String leafSrcAtt = entry.getKey();
            if (!srcAtts.contains(leafSrcAtt)) {
                continue;
            }

            // addTarget here applies no threshold, topK or delta, unlike addMapping, so every
            // surviving weight is kept as it is.
            for (Map.Entry<String, MappingTarget.MappingInfo> entry2 : entry.getValue().getCandidateTargets().entrySet()) {
                String target = entry2.getKey();
                if (!trgAtts.contains(target)) {
                    continue;
                }
                double weight = entry2.getValue().getWeight();

                if (leafMapping.containsKey(leafSrcAtt)) {
                    leafMapping.get(leafSrcAtt).addTarget(target, weight);
                } else {
                    leafMapping.put(leafSrcAtt, new MappingTarget(edgeLabel, leafSrcAtt, target, weight));
                }
            }
        }

        assert !leafMapping.isEmpty();

        return leafMapping;
    }

    /**
     * Returns the members that are a parent of some other member of the set; runs in O(n^2) in the
     * set size.
     */
    protected Set<String> getNonLeaves(Set<String> attrs) {
        Set<String> notLeaves = new HashSet<String>();
        for (String src1 : attrs) {
            for (String src2 : attrs) {
                if (isChild(src1, src2)) {
                    notLeaves.add(src1);
                    break;
                }
            }
        }
        return notLeaves;
    }

    /**
     * Removes in place every member that is a parent of another member, leaving the leaves; e.g.
     * {a, a+SLASH+b} becomes {a+SLASH+b}.
     */
    protected void getLeaves(Set<String> attrs) {
        Set<String> notLeaves = new HashSet<String>();
        for (String src1 : attrs) {
            for (String src2 : attrs) {
                if (isChild(src1, src2)) {
                    notLeaves.add(src1);
                    break;
                }
            }
        }
        // Removing after both loops avoids changing attrs while it is being iterated, which would
        // throw ConcurrentModificationException.
        attrs.removeAll(notLeaves);
    }

    /**
     * True when src2 contains src1 followed by SLASH anywhere, not only at the start, so
     * isChild("a", "x"+SLASH+"a"+SLASH+"b") is true. A string is never its own child.
     */
    protected boolean isChild(String src1, String src2) {

        if (src1.equals(src2)) {
            return false;
        }

        if (src2.contains(src1 + MappingCharacter.SLASH)) {
            return true;
        }
        return false;
    }

    public Parameters getParam() {
        return param;
    }
}
