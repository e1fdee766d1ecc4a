/*
 * A set of MappingTarget correspondences forming one instance, kept in a private HashSet so
 * duplicates collapse and order is irrelevant. Equality and hashing depend only on set contents,
 * so instances can be deduplicated in hash-based collections.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;

public class ConsistentInstance {
	/**
	 * Orders instances by ascending number of correspondences.
	 */
	public static Comparator<ConsistentInstance> SIZE_COMP = new Comparator<ConsistentInstance>() {
		@Override
		public int compare(ConsistentInstance o1, ConsistentInstance o2) {
			return Integer.valueOf(o1.size()).compareTo(o2.size());
		}
	};
	
	private Collection<MappingTarget> corrs;
	
	public ConsistentInstance() {
		corrs = new HashSet<MappingTarget>();
	}

	public ConsistentInstance(Collection<MappingTarget> corrs) {
		// Copies into a new set, so later changes to the caller's collection do not affect this
		// instance.
		this.corrs = new HashSet<MappingTarget>(corrs);
	}
	
	public ConsistentInstance(MappingTarget... corrs) {
		this.corrs = new HashSet<MappingTarget>();
		for(MappingTarget corr : corrs)
			this.corrs.add(corr);
	}
	
	public boolean add(MappingTarget corr) {
		return this.corrs.add(corr);
	}

	public boolean remove(MappingTarget corr) {
		return this.corrs.remove(corr);
	}
	
	public boolean contains(MappingTarget corr) {
		return this.corrs.contains(corr);
	}
	
	public boolean isEmpty() {
		return corrs.isEmpty();
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		else if(obj instanceof ConsistentInstance) {
			ConsistentInstance that = (ConsistentInstance)obj;
			// Set equality ignores order, so two instances holding the same correspondences are
			// equal.
			return this.corrs.equals(that.corrs);
		} else
			return false;
	}
	
	@Override
	public int hashCode() {
		// XOR of the element hashes from 37 does not depend on iteration order, which matches set
		// equality; an empty instance hashes to 37.
		int hashCode = 37;
		for(MappingTarget corr : corrs)
			hashCode ^= corr.hashCode();
		
		return hashCode;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy has its own set but shares the same MappingTarget objects.
		ConsistentInstance copy = new ConsistentInstance(this.corrs);
		return copy;
	}

	public Collection<MappingTarget> getCorrs() {
		// Returns the live set, so changes made through it change this instance and its hash.
		return this.corrs;
	}

	public int size() {
		return corrs.size();
	}
}
