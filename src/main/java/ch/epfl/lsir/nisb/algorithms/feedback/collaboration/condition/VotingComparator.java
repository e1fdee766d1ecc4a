/*
 * Orders candidate strings by ascending vote count and breaks ties by the correspondence's rank,
 * so the lower rank sorts later.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.condition;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Comparator;
import java.util.Map;

public class VotingComparator implements Comparator<String> {
	private Map<String, Integer> votings;
	private MappingTarget corr;
	
	public VotingComparator(MappingTarget corr, Map<String, Integer> votings) {
		this.corr = corr;
		this.votings = votings;
	}
	
	@Override
	public int compare(String o1, String o2) {
		// Every compared string must be a key in votings, because unboxing a missing count throws.
		if (votings.get(o1) < votings.get(o2)) {
			return -1;
		} else if (votings.get(o1) > votings.get(o2))  {
			return 1;
		} else {
			// With equal votes, rank 1 against rank 3 returns 1, placing the rank-1 string after
			// the other.
			if (corr.getRank(o1) < corr.getRank(o2)) {
				return 1;
			} else if (corr.getRank(o1) > corr.getRank(o2)) {
				return -1;
			} else {
				return 0;
			}
		}
	}

}
