/*
 * Static helpers for collections: random sampling, set algebra built on HashSet copies,
 * first/last/any element access, integer sums and averages, and printing. Every random helper
 * draws from one shared time-seeded Random, so results differ between runs. The set operations
 * copy their inputs and never change them, but removeAny and removeAll do change what they are
 * given.
 */
package ch.epfl.lsir.nisb.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class CollectionUtil {
	
	/**
	 * Holder class that creates the shared Random on first use; the seed is the current time in
	 * milliseconds.
	 */
	private static class StaticHolder {
		public static Random rnd = new Random(System.currentTimeMillis());
	}
	
	/**
	 * returns a set of size distinct random integers in [0, bound).
	 * @param size
	 * @param bound
	 * @return
	 */
	public static Collection<Integer> randomCol(int size, int bound){
		Collection<Integer> res=new HashSet<Integer>();
		// Duplicates are dropped by the set, so the loop ends only once size distinct values have
		// been drawn; this needs size <= bound, and bound must be positive for nextInt.
		while(res.size()<size){
			int value = StaticHolder.rnd.nextInt(bound);
			res.add(value);
		}
		return res;
	}
	
	/**
	 * This function receive all sets and convert them to one single set.
	 * This function is useful when mixing multiset for a population sample.
	 * @param sets
	 * @return
	 */
	public static Collection<Integer> extractElements(Collection<Collection<Integer>> sets){
		Collection<Integer> res=new HashSet<Integer>();
		for(Collection<Integer> set:sets){
			for(Integer e:set){
				res.add(e);
			}
		}
		return res;
	}

	public static <T> T last(List<T> list) {
		if(list.isEmpty()) return null;
		return list.get(list.size()-1);
	}

	public static <T> T first(Collection<T> col){
		for(T t:col) return t;
		return null;
	}

	public static <T> Collection<T> subRandomCollection(Collection<T> col, int maximum){
		// When no trimming is needed, the same instance comes back and not a copy. Otherwise
		// random positions are removed from a copy until maximum are left; for example, 5 items
		// with maximum 2 lose 3 random items.
		if(maximum>=col.size()) return col;
		List<T> list=new ArrayList<T>(col);
		while(!list.isEmpty() && list.size()>maximum){
			list.remove(StaticHolder.rnd.nextInt(list.size()));
		}
		return list;
	}

	public static <T> T first(List<T> list) {
		if(list.isEmpty()) return null;
		return list.get(0);
	}

	public static <T> T getFirst(Collection<T> c) {
		if(c.isEmpty()) return null;
		return c.iterator().next();
	}

	/**
	 * Gives the first element in iteration order, the same as first(Collection), or null when the
	 * collection is empty.
	 */
	public static <T> T any(Collection<T> c) {
		for(T t:c) return t;
		return null;
	}

	public static <T> T random(List<T> list) {
		// An empty list makes nextInt(0) throw IllegalArgumentException.
		return list.get(StaticHolder.rnd.nextInt(list.size()));
	}
	
	public static <T> String toString(Collection<T> c){
		StringBuilder sb=new StringBuilder();
		sb.append("[");
		for(T e:c){
			// Every element is followed by a comma, so {1,2} prints as "[1,2,]".
			sb.append(e.toString()+",");
		}
		sb.append("]");
		return sb.toString();
	}
	
	public static <T> String toString(Collection<T> c, String start, String end, String delim){
		StringBuilder sb=new StringBuilder(start);
		for(T e:c){
			sb.append(e.toString()+delim);
		}
		sb.append(end);
		return sb.toString();
	}
	
	public static <T> void printConsole(Collection<T> c){
		System.out.print("[");
		for (T e : c) {
			System.out.print(e.toString()+",");
		}
		System.out.println("]");
	}
	
	public static <T> void printConsole(Collection<T> c, String start, String end , String delimiter){
		System.out.print(start);
		for (T e : c) {
			System.out.print(e.toString()+delimiter);
		}
		System.out.println(end);
	}
	
	public static <T> void printlnConsole(Collection<T> c){
		for (T e : c) {
			System.out.println(e.toString());
		}
	}
	
	public static <K,V>void removeAll(Map<K, V> map, Collection<K> keys){
		for(K key: keys){
			map.remove(key);
		}
	}
	
	
	/**
	 * return selected and removed element from collection.
	 * @param colection
	 * @return
	 */
	public static <T> T removeAny(Collection<T> colection) {
        // Takes the first element in iteration order and removes it through the iterator, so the
        // collection's iterator must support remove; an empty collection gives null.
        T publisher = null;
        for (Iterator<T> itr = colection.iterator(); itr.hasNext();) {
            T e=itr.next();
            publisher=e;
            itr.remove();
            break;
        }
        return publisher;
    }
	
	/**
	 * it return set of keys whom their values are corresponded values.
	 * @param map
	 * @param findValue
	 * @return
	 */
	public static <K, V>  Set<K> keySet(Map<K, V> map, V findValue){
		Set<K> keySet= new HashSet<K>();
		// A null findValue always gives an empty set. Otherwise values are compared with equals on
		// each entry's value.
		if(findValue!=null){
			for(Map.Entry<K,V> entry:map.entrySet()){
				if (entry.getValue().equals(findValue)) {
					keySet.add(entry.getKey());
				}
			}
			return keySet;
		}
		return keySet;
	}
	
	public static <T> Set<T> union(Collection<T> coln1,
			Collection<T> coln2){
		Set<T> union = new HashSet<T>(coln1);
		union.addAll(coln2);
		return union;
	}
	
	public static <T> List<T> append(Collection<T> coln1,
			Collection<T> coln2){
		List<T> append = new ArrayList<T>(coln1);
		append.addAll(coln2);
		return append;
	}
	
	public static <T> Set<T> intersection(Collection<T> coln1,
			Collection<T> coln2) {
		Set<T> intersect = new HashSet<T>(coln1);
		intersect.retainAll(coln2);
		return intersect;
	}
	
	/**
	 * A - B = items in A but not in B<br />
	 * naturally, A - B != B - A
	 * @param <T>
	 * @param coln1 (A)
	 * @param coln2 (B)
	 * @return
	 */
	public static <T> Set<T> difference (Collection<T> coln1, Collection<T> coln2){
		Set<T> differ = new HashSet<T>(coln1);
		differ.removeAll(coln2);
		return differ;
	}
	
	public static <T> Set<T> symmetricDifference (Collection<T> coln1, Collection<T> coln2){
		// Union minus intersection; for example {1,2} and {2,3} give {1,3}.
		Set<T> res =difference(union(coln1, coln2), intersection(coln1, coln2));
		return res;
	}
	
	public static Integer sum(Collection<Integer> coln){
		Integer sum=0;
		for (Integer element : coln) {
			// Integer unboxing adds int values, so a large total wraps around; an empty collection
			// sums to 0.
			sum += element;
		}
		return sum;
	}
	
	public static Double average(Collection<Integer> coln){
		// An empty collection gives -999.0 in place of dividing by zero.
		if(coln.size()<=0) return -999.0;
		return (sum(coln)/(double)coln.size());
	}
	
	public static <T> boolean isAllEqual(Collection<T> coln){
		Iterator<T> itr=coln.iterator();
		T base=null;
		// Empty and single-element collections count as all equal. Each later element is compared
		// to the first with equals, so a null later element throws.
		if(itr.hasNext()) base=itr.next();
		while(itr.hasNext()) if(!itr.next().equals(base)) return false;
		return true;
	}
	
	/**
	 * Keeps the entries of a whose keys are absent from b; the values in b are never compared.
	 */
	public static <K,V> Map<K,V> difference(Map<K,V> a, Map<K,V> b) {
		 Map<K,V> result = new HashMap< K, V >(Math.max(a.size(), b.size()));
		 for ( K k: a.keySet() ) {
		  if ( !b.containsKey(k) ) {
		   result.put(k, a.get(k));
		  }
		 }
		 return result;
	 }

	

}
