package ch.epfl.lsir.nisb.algorithms.selection;

/**
 * Sorting helper of the stable-marriage selection.
 */
public class MySort {

	/**
	 * Reorders <code>index</code> in place by ascending <code>key[index[k]]</code>. The sort is
	 * stable: entries with equal keys keep their order. For example index {0, 1, 2} with keys
	 * {3, 1, 1000000} becomes {1, 0, 2}.
	 * @param index	the indices to reorder, each a valid position of <code>key</code>
	 * @param key	the sort key of every index
	 */
	public static void sortIndex(int[] index, int[] key){
		// insertion sort: the lists are short and insertion sort is stable
		for(int i = 1;i < index.length;i++){
			int current = index[i];
			int j = i - 1;
			// The strict > stops at equal keys, which keeps the sort stable; >= would move equal
			// keys past each other.
			while(j >= 0 && key[index[j]] > key[current]){
				index[j + 1] = index[j];
				j--;
			}
			index[j + 1] = current;
		}
	}

}
