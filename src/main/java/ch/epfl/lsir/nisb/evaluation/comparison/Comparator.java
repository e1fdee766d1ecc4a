/*
 * Tallies how the targets of two source-attribute mappings agree, taking the first mapping as the
 * reference. Each of its keys is looked up in the second mapping, and the two target names are
 * compared without regard to case. The results sit in counters that the compare methods zero
 * before counting, so the getters must be read after a compare call and before the next one.
 */
package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.HashMap;
import java.util.Map;

public class Comparator {
	private int sameCount = 0;
	private int differentCount = 0;
	private int noSourceCount = 0;
	private int inexistentCount = 0;

	public Comparator() {
		sameCount = 0;
		differentCount = 0;
		noSourceCount = 0;
		inexistentCount = 0;
	}
	
	/**
	 * Keys present only in mapping2 are never counted. inexistentCount is left as it was, so
	 * getInexistentCount still returns the value from an earlier compareMapping call. With null
	 * input the other three counters stay at zero and nothing else happens.
	 */
	public void compareMapping1_1(HashMap<String, MappingTarget> mapping1, HashMap<String, MappingTarget> mapping2){
		sameCount = 0;
		differentCount = 0;
		noSourceCount = 0;

		if (mapping1 == null || mapping2 == null){
			System.out.println("Mapping1 or Mapping2 is null. Return empty");
			return;
		}

		for (String srcAttrib: mapping1.keySet()) {
			if (mapping2.containsKey(srcAttrib)){
				String solChildName = mapping1.get(srcAttrib).getName();
				String genMappingTargetName = mapping2.get(srcAttrib).getName();
				if (genMappingTargetName.equalsIgnoreCase(solChildName)){
					sameCount += 1;
				}
				else{
					differentCount += 1;
				}
			}else{
				noSourceCount += 1;
			}

		}

	}
	
	public void compareMapping(Map<String, MappingTarget> mapping1, Map<String, MappingTarget> mapping2){
	    sameCount = 0;
	    differentCount = 0;
	    noSourceCount = 0;
	    inexistentCount = 0;

	    if (mapping1 == null || mapping2 == null){
	        System.out.println("Mapping1 or Mapping2 is null. Return empty");
	        return;
	    }

	    // Example: mapping1 {a→X, b→Y, c→Z} and mapping2 {a→x, b→W whose candidates include y}.
	    // Here a is same, b is different but found among the candidates, and c is noSource, giving
	    // counts 1, 1, 1, 0.
	    for (String srcAttrib: mapping1.keySet()) {
	        String solChildName = mapping1.get(srcAttrib).getName();
	        if (mapping2.containsKey(srcAttrib)){
	            MappingTarget genMappingTarget = mapping2.get(srcAttrib);
	            if (solChildName.equalsIgnoreCase(genMappingTarget.getName())) {
                    sameCount++;
                } else{
                    differentCount++;
                    // noTarget stays true only when no candidate key of the generated target
                    // equals the reference name ignoring case. The mismatch then also counts as
                    // inexistent, so inexistentCount never exceeds differentCount.
                    boolean noTarget = true;
	                for (String genCandidateTarget : genMappingTarget.getCandidateTargets().keySet()) {
                        if (genCandidateTarget.equalsIgnoreCase(solChildName)) {
                            noTarget = false;
                        }
                    }
	                if (noTarget) {
	                    inexistentCount++;
                    }
                }
	        }else{
	            noSourceCount += 1;
	        }
	    }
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

}
