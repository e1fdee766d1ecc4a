/*
 * Keeps a group of one-to-many micro mappings, scores it by summing their scores, and supports
 * intersection and copying.
 */
package ch.epfl.lsir.nisb.algorithms.data.problematicMapping;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingOneToMany;
import ch.epfl.lsir.nisb.tools.CollectionUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

public class AttCorrespOneToMany implements Serializable {

	private static final long serialVersionUID = 3134807638321695879L;
	/**
	 * The no-argument constructor makes this a HashSet, so repeated adds are dropped; a collection
	 * passed to the other constructor keeps its own duplicate rules.
	 */
	private Collection<MicroMappingOneToMany> oneToManys;

	public AttCorrespOneToMany() {
		oneToManys = new HashSet<MicroMappingOneToMany>();
	}

	/**
	 * Stores the caller's collection itself, so later changes on either side are shared.
	 */
	public AttCorrespOneToMany(Collection<MicroMappingOneToMany> oneToManys) {
		this.oneToManys = oneToManys;
	}

	public void addOneToMany(MicroMappingOneToMany oneToMany) {
		this.oneToManys.add(oneToMany);
	}

	public void addOneToMany(AttCorrespOneToMany other) {
		oneToManys.addAll(other.oneToManys);
	}

	public double getScore() {
		double sum = 0;
		for (MicroMappingOneToMany oneToMany : oneToManys)
			sum += oneToMany.getScore();
		return sum;
	}

	public AttCorrespOneToMany intersect(AttCorrespOneToMany other) {
		AttCorrespOneToMany intersection = new AttCorrespOneToMany(
				CollectionUtil.intersection(this.oneToManys, other.oneToManys));
		return intersection;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Copies into a fresh HashSet, while the mapping objects are shared.
		AttCorrespOneToMany clone = new AttCorrespOneToMany();
		clone.addOneToMany(this);
		return clone;
	}

	public int totalSize() {
		return oneToManys.size();
	}

	public Collection<MicroMappingOneToMany> getOneToManys() {
		return oneToManys;
	}

}
