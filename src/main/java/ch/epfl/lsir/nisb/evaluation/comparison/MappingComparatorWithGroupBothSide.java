package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Counts true positives from both sides with grouping. Each generated attribute counts at most
 * once, and each gold attribute counts once if any attribute in its group matched.
 */
public class MappingComparatorWithGroupBothSide extends IMappingComparator {
	/*
	 * Datastructure
	 */
	private int sameCountGold; /*TP from Golden mappings side*/
	private int sameCountGen; /*TP from Generated mappings side*/
	
	/*
	 * Evaluation time information
	 */
	
	/*
	 * TP from Generated mappings side has difference with TP from Golden mappings side.
	 * If there are two SrcAttr points to schema attribute having the same value, e.g., <article.year, 2016> and <confA.year, 2016>,
	 * and the generated mapping are <article.issue, 2016> and <confA.copyright, 2016>,
	 * Then the TP from Generated mappings side will be 2, and the TP from Golden mappings side will be 1.
	 * This is because both write in 2016, but there are only one issue in 2016. 
	 */
	
	private static int mode = 1; /*NORMAL*/
	public static final int DEBUG = 0;
	public static final int NORMAL = 1;
	private Set<MappingTarget> inCorrectCorrespondences;
	
	public MappingComparatorWithGroupBothSide() {
		sameCountGold = 0;
		sameCountGen = 0;
	}
	
	/*
	 * Methods
	 */
	@Override
	public Set<String> compareMapping(GeneralGraph g, Map<String, MappingTarget> mapping1, Map<String, MappingTarget> mapping2) {
		// A fresh set on each call, so getIncorrectCorrespondences reflects only the last
		// comparison.
		inCorrectCorrespondences = new HashSet<MappingTarget>();
		// An attribute can land here through one gold group and still count as correct through
		// another, so this set and the correct set may overlap.
		Set<String> problematicSrcAttrib = new HashSet<String>(); //problematic Gen SrcAttres
		sameCountGold = 0;
		sameCountGen = 0;
		
		assert (mapping1 != null && mapping2 != null) : "Mapping1 or Mapping2 is null!?";
		if (mapping1 != null && mapping2 != null) {
			Set<String> visitedGenSrcAttrs = new HashSet<String>();
			Set<String> correctGenSrcAttrs = new HashSet<String>();
			Set<String> correctGoldSrcAttrs = new HashSet<String>();
			
			for (String goldSrcAttrib : mapping1.keySet()) {	/*i.e.||r1||*/
				String goldTarget = mapping1.get(goldSrcAttrib).getName();
				boolean existRecall = false;
				
				/*Check the Gen mappings is correct with the gold standard considering the groups.*/
				Set<String> groupedAttrs = g.getSameGroupAttrs(mapping1, goldSrcAttrib);
				// The returned set is modified here, so getSameGroupAttrs must hand back a set
				// that can be changed.
				groupedAttrs.add(goldSrcAttrib); /*grouped attributes plus itself*/
				
				for (String srcAttrib : groupedAttrs) {			/*i.e., ||r2||*/
					if (mapping2.containsKey(srcAttrib)) {
						MappingTarget genMappingTarget = mapping2.get(srcAttrib);
						int schemaID = Integer.parseInt(Edge.getTargetStringID(genMappingTarget.getEdgeLabel()));
						
						if (goldTarget.equalsIgnoreCase(genMappingTarget.getName()) || 
								g.isSameGroup(schemaID, goldTarget, genMappingTarget.getName())) {
							//Same
							/*From Gen mappings side*/
							if (!visitedGenSrcAttrs.contains(srcAttrib)) {
								sameCountGen++;
								visitedGenSrcAttrs.add(srcAttrib);
							}
							existRecall = true;
							
							correctGenSrcAttrs.add(srcAttrib);
							correctGoldSrcAttrs.add(goldSrcAttrib);
						} else {
							//Different
							problematicSrcAttrib.add(srcAttrib);
							
							inCorrectCorrespondences.add(genMappingTarget);
						}	
					}
				}
				
				/*From Golden mappings side*/
				if (existRecall) {
					sameCountGold++;
				}
			}
			
			// With assertions enabled, these check that the counters agree with the sets of
			// distinct matched attributes.
			assert(sameCountGen == correctGenSrcAttrs.size());
			assert(sameCountGold == correctGoldSrcAttrs.size());

		} else {
			System.out.println("Mapping1 or Mapping2 is null. Return empty");
		}
		return problematicSrcAttrib;
	}
	
	@Override
	public int getSameCount() {
		throw new UnsupportedOperationException(); /*should not be called*/
	}
	
	@Override
	public int getDifferentCount() {
		throw new UnsupportedOperationException(); /*should not be called*/
	}
	
	@Override
	public int getInexistentCount() {
		throw new UnsupportedOperationException(); /*should not be called*/
	}

	@Override
	public int getNoSourceCount() {
		throw new UnsupportedOperationException(); /*should not be called*/
	}
	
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
	public int getSameCountGen() {
		return sameCountGen;
	}
	
	@Override
	public int getSameCountGold() {
		return sameCountGold;
	}

	@Override
	public Set<MappingTarget> getIncorrectCorrespondences() {
		assert(inCorrectCorrespondences != null);
		
		return inCorrectCorrespondences;
	}
	
}
