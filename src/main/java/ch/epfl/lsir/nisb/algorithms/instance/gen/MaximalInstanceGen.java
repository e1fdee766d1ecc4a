package ch.epfl.lsir.nisb.algorithms.instance.gen;

import ch.epfl.lsir.nisb.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Generate all maximal instances incrementally satisfy existed violations via a
 * BFS. The method should be more efficiency than the simple {@link InstanceGen}.
 * 
 */
public class MaximalInstanceGen extends ConsistentInstanceGenerator {


	public MaximalInstanceGen(int n) {
		super(n);
	}

	public MaximalInstanceGen(int n, List<Collection<Integer>> vios) {
		super(n, vios);
	}

	@Override
	public void genInstances() {
		// BFS can store the same instance from different parents, and non-maximal ones; the
		// cleanup below removes both.
		BFS();
		removeSubSets2();
	}

	/**
	 * remove all subsets from instances set.
	 */
	@SuppressWarnings("unused")
	private void removeSubSets() {
		Iterator<List<Integer>> itr;
		itr = instances.iterator();
		while (itr.hasNext()) {
			List<Integer> instance = itr.next();
			boolean subSet = false;
			for (List<Integer> other : this.instances) {
				if (other != instance && other.containsAll(instance)) {
					subSet = true;
					break;
				}
			}
			if (subSet) {
				itr.remove();
			}
		}
	}

	/**
	 * Keeps only instances that no other instance contains; among duplicates, the first copy
	 * removes the later ones.
	 */
	private void removeSubSets2() {
		int i = 0;
		while (i < this.instances.size()) {
			List<Integer> instance = this.instances.get(i);
			boolean subSet = false;
			// j is not advanced on removal, because the next element has moved into position j.
			for(int j = i + 1; j < this.instances.size(); ){
				List<Integer> another = this.instances.get(j);
				if(instance.containsAll(another)) {
					this.instances.remove(j);
					// we have remove one so the next is still j
					j--;
				}
				else if(!subSet && another.containsAll(instance)){
					subSet = true;
				}
				j++;
			}
			if(subSet) {
				this.instances.remove(i);
				// we have remove one so the next is still i. Check instance at
				// i with the rest again
				i--;
			}
			i++;
		}
	}

	/**
	 * Starts from the full set and removes values one at a time, so the first consistent states on
	 * each branch are maximal along that branch.
	 */
	private void BFS() {
		Queue<State> q = new LinkedList<State>();
		// initial state
		int[] x = new int[n];
		Arrays.fill(x, 1);
		State start = new State(x, -1);
		q.add(start);
		while (!q.isEmpty()) {
			State cur = q.poll();
			// children are only explored when cur is inconsistent
			if (!this.store(cur.x)) {
				q.addAll(cur.nextState());
			}
		}
	}

	private class State {
		int[] x;
		int traverseIndex = 0; // since we scan the array from 0 to n
		// store the hashCode
		Integer hashCode = null;

		State(int[] x, int traverseIndex) {
			this.x = x;
			this.traverseIndex = traverseIndex;
		}

		Collection<State> nextState() {
			Set<State> res = new HashSet<State>();
			// Only positions after traverseIndex are cleared, so each set of cleared positions is
			// reached in increasing order within one branch.
			for (int i = traverseIndex + 1; i < x.length; i++) {
				int[] copy = Arrays.copyOf(x, x.length);
				copy[i] = 0;
				State nS = new State(copy, i);
				// between states that are child of the same parent; there are
				// no duplication. However, notice that state that are child of
				// different parent could be the same. Therefore, duplication
				// could be happen in the searching procedure.
				res.add(nS);
			}
			return res;
		}

		/**
		 * @return true if arg0 is a State and array x of both are equivalent.
		 *         Note that the traverse indexes of both are neglected.
		 */
		@Override
		public boolean equals(Object arg0) {
			if (arg0 != null && arg0 instanceof State) {
				State that = (State) arg0;
				return Arrays.equals(this.x, that.x);
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Cached because x is never changed after construction.
			if (hashCode == null) {
				hashCode = Arrays.hashCode(x);
			}
			return hashCode.intValue();
		}
	}

	public static void main(String... args) {
		testcase2();
	}

	@SuppressWarnings("unused")
	static void testcase1() {
		// testcase1
		List<Collection<Integer>> vios = new ArrayList<Collection<Integer>>();

		vios.add(new HashSet<Integer>(Arrays.asList(0, 1)));
		vios.add(new HashSet<Integer>(Arrays.asList(1, 2)));
		vios.add(new HashSet<Integer>(Arrays.asList(0, 4)));
		vios.add(new HashSet<Integer>(Arrays.asList(0, 3)));

		MaximalInstanceGen gen = new MaximalInstanceGen(5, vios); // for test
		gen.genInstances();
		System.out.println(gen.getInstances().size());
		gen.printInstances();
	}

	static void testcase2() {
		// testcase2
		List<Collection<Integer>> vios = new ArrayList<Collection<Integer>>();
		for (int k = 2; k <= 7; k++) {
			for (int i = 0; i < 7; i++) {
				vios.add(CollectionUtil.randomCol(k, 20));
			}
		}

		MaximalInstanceGen gen = new MaximalInstanceGen(20, vios);
		gen.genInstances();
		System.out.println(gen.getInstances().size());
		gen.printInstances();
	}
}
