/*
 * Groups attribute names from a mapping: each source forms a group with those candidate targets
 * whose weight is close to the mapping's weight. The groups can then be relabelled as integer IDs
 * or shortened names, and merge joins groups that share an element. The ID counters are static,
 * shared by every caller and never reset, so IDs keep rising across calls.
 */
package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MappingGrouper {

	/**
	 * Largest allowed drop from the mapping's weight to a candidate's weight for that candidate to
	 * join the group.
	 */
	private static double delta = 0.2;
	private static double distance = 0.1;

	private static Integer groupID = 0;
	private static Integer ID = 0;

	public static List<List<String>> groupAttributeBySelfMapping(Map<String, MappingTarget> mapping) {

		List<List<String>> groups = new ArrayList<List<String>>(100);
		for(Map.Entry<String, MappingTarget> entry : mapping.entrySet()) {
	
			List<String> group = new ArrayList<String>(10);
			group.add(entry.getKey());

			for(Map.Entry<String, MappingTarget.MappingInfo> target : entry.getValue().getCandidateTargets().entrySet()) {
				// The source itself is skipped. At weight 0.9, a candidate at 0.75 joins (gap
				// 0.15) but one at 0.6 does not (gap 0.3). Candidates weighted above the mapping
				// always join.
				if(			!target.getKey().equals(entry.getKey())
						&& entry.getValue().getWeight() - target.getValue().getWeight() <= delta

						)
					group.add(target.getKey());
			}

			groups.add(group);
		}

		return groups;
	}

	/**
	 * Replaces names with integer IDs and reuses an ID within one call, so [[a, b], [b, c]]
	 * becomes [[1, 2], [2, 3]] on a fresh counter. A later call gives the same names new IDs.
	 */
	public static List<List<Integer>> digitize(List<List<String>> groups) {

		List<List<Integer>> digitGroups = new ArrayList<List<Integer>>(100);
		Map<String, Integer> trackID = new HashMap<String, Integer>();

		for(List<String> group : groups) {

			List<Integer> digitGroup = new ArrayList<Integer>(10);

			for(String attrib : group) {
				if(!trackID.containsKey(attrib))	trackID.put(attrib , nextID());

				Integer attribID = trackID.get(attrib);
				digitGroup.add(attribID);
			}

			digitGroups.add(digitGroup);
		}

		return digitGroups;
	}

	public static List<List<String>> shorten(List<List<String>> groups) {

		List<List<String>> abbreGroups = new ArrayList<List<String>>(100);
		Map<String, String> trackAbbre = new HashMap<String, String>();

		for(List<String> group : groups) {

			List<String> abbreGroup = new ArrayList<String>(10);

			for(String attrib : group) {
				// Each distinct name is passed to StringUtil.extractLastSequence once per call,
				// and the result is reused.
				if(!trackAbbre.containsKey(attrib))	trackAbbre.put(attrib , StringUtil.extractLastSequence(attrib, MappingCharacter.SLASH));

				String attribAbbre = trackAbbre.get(attrib);
				abbreGroup.add(attribAbbre);
			}

			abbreGroups.add(abbreGroup);
		}

		return abbreGroups;
	}


	/**
	 * Merges groups in place. For each element, all groups holding it are replaced by one group of
	 * their union, appended at the end in HashSet order, so [[1, 2], [2, 3], [4]] becomes [[4],
	 * [1, 2, 3]].
	 */
	public static <T> void merge(List<List<T>> groups) {

		Set<T> union = new HashSet<T>();

		for(List<T> group : groups)	union.addAll(group);

		for(T element : union) {
			List<List<T>> commons = contains(groups, element);
			merge(groups, commons);
		}
	}

	private static <T> void merge(List<List<T>> groups, List<List<T>> commons) {

		if(commons.isEmpty())	return;

		if(commons.size()==1)	return;

		Set<T> union = new HashSet<T>();

		for(List<T> common : commons) {
			union.addAll(common);
			groups.remove(common);
		}

		groups.add(new ArrayList<T>(union));
	}

	private static <T> List<List<T>> contains(List<List<T>> groups, T element) {

		List<List<T>> indexes = new ArrayList<List<T>>();

		for(List<T> group : groups) {
			if(group.contains(element)) indexes.add(group);
		}

		return indexes;


	}

	@Deprecated
	public static Map<String, Integer> groupList(List<List<String>> groups) {

		Map<String, Integer> result = new HashMap<String, Integer>();

		for(List<String> group : groups) {
			String first = group.get(0);
			Integer groupID = -1;

			if(result.containsKey(first)) {
				groupID = result.get(first);
			}
			else {
				groupID = nextGroupID();
				result.put(first, groupID);
			}

			for(int i=1;i<group.size();i++) {

			}
		}

		return null;
	}


	public static Integer nextGroupID() {
		return ++groupID;
	}

	public static Integer nextID() {
		return ++ID;
	}

}
