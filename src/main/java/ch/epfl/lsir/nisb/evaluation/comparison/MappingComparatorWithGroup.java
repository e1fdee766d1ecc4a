/*
 * Compares a generated mapping against a gold mapping one gold source attribute at a time and
 * sorts each into four counters. A match means equal target names ignoring case, or targets in the
 * same group of the graph for the generated target's schema. compareMapping resets and refills the
 * counters, and the getters read them, so each getter reflects only the most recent call. A static
 * mode shared by all instances turns on printing of mismatches.
 */
package ch.epfl.lsir.nisb.evaluation.comparison;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MappingComparatorWithGroup extends IMappingComparator {
	/*
	 * Datastructure
	 */
	private int sameCount;
	private int differentCount;
	private int noSourceCount;
	private int inexistentCount;
	
	/*
	 * Evaluation time information
	 */
	
	private static int mode = 1; /*NORMAL*/
	public static final int DEBUG = 0;
	public static final int NORMAL = 1;
	
	public MappingComparatorWithGroup() {
		sameCount = 0;
		differentCount = 0;
		noSourceCount = 0;
		inexistentCount = 0;
	}
	
	/*
	 * Methods
	 */
	@Override
	public Set<String> compareMapping(GeneralGraph g, Map<String, MappingTarget> mapping1, Map<String, MappingTarget> mapping2) {
		// Starts with every generated source and removes each matched one, so the returned set
		// holds unmatched generated sources, including those absent from the gold mapping.
		Set<String> problematicSrcAttrib = new HashSet<String>(mapping2.keySet());
		sameCount = 0;
		differentCount = 0;
		noSourceCount = 0;
		inexistentCount = 0;
		if (mapping1 != null && mapping2 != null) {
			srcLoop:
			for (String srcAttrib : mapping1.keySet()) {
				String goldTarget = mapping1.get(srcAttrib).getName();
				// A gold source missing from the generated mapping counts toward noSourceCount,
				// not differentCount.
				if (mapping2.containsKey(srcAttrib)) {
					MappingTarget genMappingTarget = mapping2.get(srcAttrib);
					// The schema id comes from the target id encoded in the generated edge label,
					// and the group check is scoped to that schema.
					int schemaID = Integer.parseInt(Edge.getTargetStringID(genMappingTarget.getEdgeLabel()));
					
					if (goldTarget.equalsIgnoreCase(genMappingTarget.getName()) || 
							g.isSameGroup(schemaID, goldTarget, genMappingTarget.getName())) {
						//Same
						problematicSrcAttrib.remove(srcAttrib);
						sameCount++;
					} else {
						//Different
						differentCount++;
						
						if (mode == DEBUG) {
							System.out.println("SrcAttribur:\t" + srcAttrib);
							System.out.println("         generatedTarget\t" + genMappingTarget.getName());
							System.out.println("         goldenTarget\t" + goldTarget);
						}
						
						// For example, gold "year" against generated "issue" with candidates
						// {issue, Year} counts as different but not inexistent, because "Year"
						// matches ignoring case.
						boolean noTarget = true;	
						for (String genCandidateTarget : genMappingTarget.getCandidateTargets().keySet()) {
							if (genCandidateTarget.equalsIgnoreCase(goldTarget)) {
								noTarget = false;
							}
						}
						if (noTarget) {
							inexistentCount++;
						}
					}	
				} else {
					//No source exists
					noSourceCount++;
				}
			}
		} else {
			System.out.println("Mapping1 or Mapping2 is null. Return empty");
		}
		
		if (mode == DEBUG) {
			for (String srcAttrib : problematicSrcAttrib) {
				// The gold lookup is guarded because a leftover generated source may have no gold
				// entry.
				if (!mapping2.get(srcAttrib).isEmpty())	{
					System.err.println("SrcAttribur:\t" + srcAttrib);
					System.err.println("         generatedTarget\t" + mapping2.get(srcAttrib).getName());
					String goldenTarget = mapping1.containsKey(srcAttrib) ? mapping1.get(srcAttrib).getName() : "null";
					System.err.println("         goldenTarget\t" + goldenTarget);
				}					
			}
		}

		return problematicSrcAttrib;
	}
	
	@Override
	public int getSameCount() {
		return sameCount;
	}
	
	@Override
	public int getDifferentCount() {
		return differentCount;
	}
	
	@Override
	public int getInexistentCount() {
		return inexistentCount;
	}

	@Override
	public int getNoSourceCount() {
		return noSourceCount;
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
	
	/**
	 * The both-side counts are not tracked here, so this and the next two methods throw.
	 */
	@Override
	public Set<MappingTarget> getIncorrectCorrespondences() {
		throw new UnsupportedOperationException(); /*should not be called*/
	}

	@Override
	public int getSameCountGen() {
		throw new UnsupportedOperationException(); /*should not be called*/
	}

	@Override
	public int getSameCountGold() {
		throw new UnsupportedOperationException(); /*should not be called*/
	}
}
