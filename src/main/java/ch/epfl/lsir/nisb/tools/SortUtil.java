package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.algorithms.feedback.ComparatorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Sort class based using {@link java.util.Comparator} Utils.
 * 
 */
public class SortUtil {

	/**
	 * Sort the input {@link Map} with {@link ComparatorFactory}
	 * 
	 * @param <K>
	 *            key type
	 * @param <V>
	 *            value type can be anything
	 * @param inputList
	 *            {@link Map} sorting input
	 * @param increment
	 *            whether increment
	 * @return sorted {@link Map}
	 */
	public <K, V> Map<K, V> sort(Map<K, V> inputList, boolean increment) {

		// Entries are sorted by the factory comparator.
		List list = new ArrayList(inputList.entrySet());
		// sort
		Collections.sort(list,
				ComparatorFactory.<K>getMapEntryComparator(increment));

		// LinkedHashMap keeps the sorted insertion order, which a HashMap would lose.
		Map<K, V> orderedList = new LinkedHashMap<K, V>();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			Map.Entry<K, V> entry = (Map.Entry<K, V>) iterator.next();
			orderedList.put(entry.getKey(), entry.getValue());
		}

		return orderedList;
	}

	/**
	 * sort key of map
	 * 
	 * @param <K>
	 * @param <V>
	 * @param inputList
	 * @param increment
	 * @return map ordered by its keys
	 */
	public <K, V> Map<K, V> sortByKey(Map<K, V> inputList, boolean increment) {
		// Keys are sorted with the comparator from getMapEntryComparator as well.
		List list = new ArrayList(inputList.keySet());
		Collections
				.sort(list, ComparatorFactory.<K> getMapEntryComparator(increment));

		Map<K, V> orderedList = new LinkedHashMap<K, V>();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			K key = (K) iterator.next();
			orderedList.put(key, inputList.get(key));
		}
		return orderedList;

	}

	/**
	 * Sort Map randomly
	 * 
	 * @param <K>
	 * @param <V>
	 * @param inputList
	 * @return map with the keys in random order
	 */
	public <K, V> Map<K, V> sortRandom(Map<K, V> inputList) {

		List<K> list = new ArrayList<K>(inputList.keySet());
		this.sortRandom(list);

		Map<K, V> orderedList = new LinkedHashMap<K, V>();
		for (K key : list) {
			orderedList.put(key, inputList.get(key));
		}
		return orderedList;
	}

	/**
	 * Sort list randomly
	 * 
	 * @param <K>
	 * @param values
	 */
	public <K> void sortRandom(List<K> values) {
		// Seeded with the time, so two calls within the same millisecond give the same order.
		Random random = new Random(System.currentTimeMillis());
		for (int i = 0; i < values.size(); i++) {
			// positive index
			int rand = (random.nextInt() & Integer.MAX_VALUE) % values.size();
			K temp = values.get(i);
			values.set(i, values.get(rand));
			values.set(rand, temp);
		}
	}

	public static void main(String[] args) {

		Map<Integer, Integer> test = new HashMap<Integer, Integer>();
		for (int i = 0; i < 10; i++) {
			test.put(i, i);
		}
		Map<Integer, Integer> sorted = new SortUtil().sortRandom(test);

		for (Integer key : sorted.keySet()) {
			System.out.println(key + "\t" + sorted.get(key));
		}
	}

}
