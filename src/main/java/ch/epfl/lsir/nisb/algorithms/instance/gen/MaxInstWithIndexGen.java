/*
 * Finds maximal consistent instances for violations over arbitrary integer values. The constructor
 * renumbers each distinct value to a dense index in first-seen order and builds a
 * MaximalInstanceGen over that many indexes. genInstances runs it and turns each index instance
 * back into sorted original values.
 */
package ch.epfl.lsir.nisb.algorithms.instance.gen;

import ch.epfl.lsir.nisb.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.bidimap.DualHashBidiMap;

/**
 * The only different between this class and {@link MaximalInstanceGen} is the
 * representation index
 * 
 */
public class MaxInstWithIndexGen extends ConsistentInstanceGenerator {

	private ConsistentInstanceGenerator gen;
	/**
	 * The key is the dense index and the value is the original violation value; the constructor
	 * looks up both directions.
	 */
	private BidiMap<Integer, Integer> indexes = new DualHashBidiMap<Integer, Integer>();

	public MaxInstWithIndexGen(List<Collection<Integer>> vios) {
		this.vios = vios;
		List<Collection<Integer>> hashVios = new ArrayList<Collection<Integer>>();
		for (Collection<Integer> vio : vios) {
			// represent values by their index
			Collection<Integer> hashVio = new HashSet<Integer>();
			for (Integer e : vio) {
				// A new value gets the next free index, and a value already seen keeps its own, so
				// putting the same pair again changes nothing. Example: violations {7,3} and {3,9}
				// give 7 to 0, 3 to 1 and 9 to 2, so the generator works on 3 values.
				int index = indexes.size();
				// check existence
				if (indexes.containsValue(e))
					index = indexes.getKey(e);
				indexes.put(index, e);
				hashVio.add(indexes.getKey(e));
			}
			hashVios.add(hashVio);
		}
		// create generator
		gen = new MaximalInstanceGen(indexes.size(), hashVios);
	}

	@Override
	public void genInstances() {
		gen.genInstances();
		// convert indexes back to the original values
		for (List<Integer> instance : gen.getInstances()) {
			List<Integer> deHashInstance = new ArrayList<Integer>();
			for (Integer val : instance) {
				deHashInstance.add(indexes.get(val));
			}
			Collections.sort(deHashInstance);
			this.instances.add(deHashInstance);
		}
	}

	public static void main(String... args) {
		List<Collection<Integer>> vios = new ArrayList<Collection<Integer>>();
		for(int i=0; i<100; i++) 
		  vios.add(CollectionUtil.randomCol(3, 15));

		MaxInstWithIndexGen gen = new MaxInstWithIndexGen(vios);
		gen.genInstances();
		System.out.println(gen.getInstances().size());
		gen.printInstances();
	}

}
