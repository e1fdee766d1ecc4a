package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.evaluation.util.CorrespondenceUtil;
import ch.epfl.lsir.nisb.evaluation.util.ExactStringCorr;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base for mapping comparators; the first mapping is the golden reference and the second the
 * generated one.
 */
public abstract class IMappingComparator {
    /**
     * Decides whether a source attribute is present; ExactStringCorr is the default.
     */
    protected CorrespondenceUtil corrUtil;
    protected CompareCounter counter;

    /**
     *  by default uses exact string correspondences
     */
    public IMappingComparator() {
        corrUtil = new ExactStringCorr();
        counter = new CompareCounter();
    }
    
    /**
     * the attribute <code>problematicSrcAttrib</code> and <code>inexistentCount</code> has to updated by the implementation
     * 
     * @param g
     * @param mapping1
     * @param mapping2
     */
    public abstract Set<String> compareMapping(GeneralGraph g, Map<String, MappingTarget> mapping1, Map<String, MappingTarget> mapping2);

    /**
     * Contains the general sets up and iteration over all mappings.
     * 
     * @param g
     * @param mapping1
     * @param mapping2
     */
    protected Set<String> compareMappingTemplate(GeneralGraph g, Map<String, MappingTarget> mapping1, Map<String, MappingTarget> mapping2) {
        // The explicit check repeats the assertion so null input fails even when assertions are
        // disabled, unlike the older comparators that print and return.
        assert mapping1 != null && mapping2 != null : "Mapping1 or Mapping2 is null. Return empty";
        if (mapping1 == null || mapping2 == null) {
        	throw new AssertionError("Mapping1 or Mapping2 is null. Return empty");
        }

        Set<String> problematicSrcAttrib = new HashSet<String>();
        // Resetting the shared counter makes counts describe only this call.
        counter.reset();
        
        // Each golden key lands in exactly one of same, different or noSource; inexistent is a
        // subset of different.
        for (String srcAttrib : mapping1.keySet()) {
            String goldTarget = mapping1.get(srcAttrib).getName();
            // Presence goes through corrUtil, while the value is then read with a plain map get,
            // so a corrUtil that matches keys loosely could return null here.
            if (containsSrcAtt(mapping2, srcAttrib)) {
                MappingTarget genMappingTarget = mapping2.get(srcAttrib);
                if (goldTarget.equalsIgnoreCase(genMappingTarget.getName())) {
                    same();
                }
                else {// different
                    different();
                    // Returned set holds golden source attributes whose generated target differs;
                    // missing sources are not included.
                    problematicSrcAttrib.add(srcAttrib);
                    boolean noTarget = true;
                    // Inexistent means the golden target is not even among the generated
                    // candidates.
                    for (String genCandidateTarget : genMappingTarget.getCandidateTargets().keySet()) {
                        if (genCandidateTarget.equalsIgnoreCase(goldTarget)) {
                            noTarget = false;
                            break;
                        }
                    }
                    if (noTarget) {
                        inexistent();
                    }
                }
            }
            else {// No such Source Attribute
                noSource();
            }
        }
        return problematicSrcAttrib;
    }

    /**
     * Returns the Correspondences, that doesn't count towards the same count.
     * @return a set of MappingTarget which represents the incorrect Correspondences
     */
    public abstract Set<MappingTarget> getIncorrectCorrespondences();

    public abstract int getSameCount();
    
    public abstract int getDifferentCount();
    /** is an optional "extra" only calculated for some of the implementations. */
    public abstract int getInexistentCount();
    public abstract int getNoSourceCount();
    
    /** how many correspondences from the generated mapping are also contained in the golden standard*/
    public abstract int getSameCountGen();
    
    /** how many correspondences from the golden standard are also contained in the generated mapping*/
    public abstract int getSameCountGold();
    
    /**
     * Subclasses that know their mapping sizes override these; the base reports them unsupported.
     */
    public int getGenMappingSize(){
        throw new UnsupportedOperationException();
    }
    
    public int getGoldenMappingSize(){
        throw new UnsupportedOperationException();
    }

    protected boolean containsSrcAtt(Map<String, MappingTarget> mapping, String srcAtt) {
        return corrUtil.containsSrcAtt(mapping, srcAtt);
    }

    protected void different() {
        counter.differentCount();
    }
    
    protected void inexistent() {
        counter.inexistentCount();
    }
    
    protected void same() {
        counter.sameCount();
    }
    
    protected void noSource() {
        counter.noSourceCount();
    }

}
