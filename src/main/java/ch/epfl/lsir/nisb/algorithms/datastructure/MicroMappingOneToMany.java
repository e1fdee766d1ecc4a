/*
 * Holds a one-to-many micro mapping as a list of correspondence strings, kept by reference without
 * copying. Equality and hashing ignore the order of the list.
 */
package ch.epfl.lsir.nisb.algorithms.datastructure;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MicroMappingOneToMany {

	private List<String> corrs;

	
	/**
	 * Constructor containing a list of correspondences
	 * 
	 * @param corrs
	 */
	public MicroMappingOneToMany(List<String> corrs) {
		this.corrs = corrs;
	}


	/**
	 * Get the correspondences
	 * 
	 * @return
	 */
	public List<String> getCorrs() {
		return corrs;
	}

	/**
	 * Set the correspondences
	 * 
	 * @param corrs
	 */
	public void setCorrs(List<String> corrs) {
		this.corrs = corrs;
	}

	
	public boolean equals(Object obj) {
		
		// Both lists become sets, so order and repeats are ignored: ["a","b"] equals
		// ["b","a","b"].
		if (obj != null && obj instanceof MicroMappingOneToMany) {
			MicroMappingOneToMany that = (MicroMappingOneToMany)obj;
			Set<String> thisCorrs = new HashSet<String>(corrs);
			Set<String> thatCorrs = new HashSet<String>(that.corrs);
			
			return thisCorrs.equals(thatCorrs);
		}
		return false;
	}

	public int hashCode() {
		// XOR over the string hashes does not depend on order, starting from 31.
		int hCode = 31;
		for(String corr: corrs)
			hCode ^=  corr.hashCode();
		
		return hCode;
	}


	/**
	 * The score is always zero.
	 */
	public double getScore() {
		return 0;
	}
}
