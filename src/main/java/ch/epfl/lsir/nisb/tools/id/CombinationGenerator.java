package ch.epfl.lsir.nisb.tools.id;

/**
 * Enumerates the combinations of r indices out of 0..n-1 in lexicographic order, e.g. n=4, r=2
 * gives {0,1}, {0,2}, {0,3}, {1,2}, {1,3}, {2,3}.
 */
public class CombinationGenerator {

	private final int n;
	private final int r;
	/** The last combination returned, null before the first call of getNext */
	private int[] current;
	private boolean hasMore;

	public CombinationGenerator(int n, int r) {
		this.n = n;
		this.r = r;
		// r above n or negative gives no combinations; r = 0 gives one, the empty one.
		this.hasMore = r >= 0 && r <= n;
	}

	public boolean hasMore() {
		return hasMore;
	}

	/**
	 * @return the indices of the next combination, in a new array
	 */
	public int[] getNext() {
		if (current == null) {
			current = new int[r];
			for (int i = 0; i < r; i++) {
				current[i] = i;
			}
		} else {
			// Raise the rightmost index that can still grow, and reset the ones after it.
			int i = r - 1;
			// Index i can reach at most n-r+i, e.g. n=4, r=2: index 0 up to 2, index 1 up to 3.
			while (current[i] == n - r + i) {
				i--;
			}
			current[i]++;
			for (int j = i + 1; j < r; j++) {
				current[j] = current[j - 1] + 1;
			}
		}
		// The last combination is {n-r, ..., n-1}; its first index is n-r (or r is 0).
		hasMore = r > 0 && current[0] != n - r;
		return current.clone();
	}
}
