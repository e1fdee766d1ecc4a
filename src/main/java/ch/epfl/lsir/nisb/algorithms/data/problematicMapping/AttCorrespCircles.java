/*
 * Holds two groups of mapping circles, a positive and a negative one, and derives measures from
 * them. Every single-circle add and remove checks membership first, and the bulk overloads send
 * each element through those methods. Duplicate handling therefore stays the same whether a group
 * is the default HashSet or a list installed by a setter. The score reads positive circles only.
 * The problem statistics read negative circles and the correct statistics read positive ones. They
 * either count attribute strings or look up each attribute's uncertainty in a graph. Intersection,
 * cloning and equality treat the two groups independently.
 */
package ch.epfl.lsir.nisb.algorithms.data.problematicMapping;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AttCorrespCircles implements Serializable {
	private static final long serialVersionUID = 3669146007650707305L;
	/**
	 * Feeds getScore and the correct statistics; it is a HashSet until setPosCircles replaces it
	 * with the caller's list.
	 */
	Collection<MicroMappingCircle> posCircles;
	/**
	 * Feeds the problem statistics and printNeg; it adds nothing to getScore.
	 */
	Collection<MicroMappingCircle> negCircles;

	public AttCorrespCircles() {
		posCircles = new HashSet<MicroMappingCircle>();
		negCircles = new HashSet<MicroMappingCircle>();
	}

	public void addPosCircle(MicroMappingCircle circle) {
		// The check matters once setPosCircles has installed a list, where a plain add would store
		// a second copy; with the default HashSet it changes nothing.
		if (!posCircles.contains(circle))
			posCircles.add(circle);
	}

	public void removePosCircle(MicroMappingCircle circle) {
		if (posCircles.contains(circle))
			posCircles.remove(circle);
	}

	public int posSize() {
		return posCircles.size();
	}

	public double getScore() {
		// Only positive circles contribute, so an object with no positive circles scores 0.0
		// whatever its negative circles hold.
		double sum = 0;
		for (MicroMappingCircle posCircle : posCircles)
			sum += posCircle.getScore();
		return sum;
	}

	/**
	 * Copies only the argument's positive circles; addCircle is the method that merges both
	 * groups.
	 */
	public void addPosCircle(AttCorrespCircles circles) {
		Iterator<MicroMappingCircle> circleIterat = circles.getPosCircles()
				.iterator();
		while (circleIterat.hasNext()) {
			MicroMappingCircle circle = circleIterat.next();
			addPosCircle(circle);
		}

	}

	public void addPosCircle(Collection<MicroMappingCircle> circles) {
		for (MicroMappingCircle circle : circles) {
			this.addPosCircle(circle);
		}

	}

	public void removePosCircle(AttCorrespCircles circles) {
		Iterator<MicroMappingCircle> circleIterat = circles.getPosCircles()
				.iterator();
		while (circleIterat.hasNext()) {
			MicroMappingCircle circle = circleIterat.next();
			this.removePosCircle(circle);
		}
	}

	public void removePosCircle(List<MicroMappingCircle> circles) {
		for (MicroMappingCircle circle : circles) {
			removePosCircle(circle);
		}
	}

	public void addNegCircle(MicroMappingCircle circle) {
		if (!negCircles.contains(circle))
			negCircles.add(circle);
	}

	public void removeNegCircle(MicroMappingCircle circle) {
		if (negCircles.contains(circle))
			negCircles.remove(circle);
	}

	public void addNegCircle(AttCorrespCircles circles) {
		Iterator<MicroMappingCircle> circleIterat = circles.getNegCircles()
				.iterator();
		while (circleIterat.hasNext()) {
			MicroMappingCircle circle = circleIterat.next();
			this.addNegCircle(circle);
		}
	}

	public void addNegCircle(Collection<MicroMappingCircle> circles) {
		for (MicroMappingCircle circle : circles) {
			this.addNegCircle(circle);
		}

	}

	public void removeNegCircle(AttCorrespCircles circles) {
		Iterator<MicroMappingCircle> circleIterat = circles.getNegCircles()
				.iterator();
		while (circleIterat.hasNext()) {
			MicroMappingCircle circle = circleIterat.next();
			this.removeNegCircle(circle);
		}

	}

	public void removeNegCircle(List<MicroMappingCircle> circles) {
		for (MicroMappingCircle circle : circles) {
			removeNegCircle(circle);
		}
	}

	public int negSize() {
		return negCircles.size();
	}

	public int totalSize() {
		return negSize() + posSize();
	}

	public AttCorrespCircles searchCircle(String shemaName, String attName) {
		throw new UnsupportedOperationException("TODO");
	}

	/**
	 * Merges positives into positives and negatives into negatives, never across groups.
	 */
	public void addCircle(AttCorrespCircles circles) {
		this.addPosCircle(circles);
		this.addNegCircle(circles);
	}

	public void removeCircle(AttCorrespCircles circles) {
		this.removePosCircle(circles);
		this.removeNegCircle(circles);
	}

	/**
	 * Each occurrence of an attribute string in a negative circle's sequence adds 1.0, so
	 * sequences [a, b] and [b, c] give a=1.0, b=2.0, c=1.0; an empty map means no negative circle
	 * holds an attribute.
	 */
	public HashMap<String, Double> getProblemOverlapEdgesStatistics() {
		HashMap<String, Double> overlapEdges = new HashMap<String, Double>();

		for (MicroMappingCircle c : negCircles) {
			for (String att : c.getAttSeq()) {
				Double overlapTimes = overlapEdges.get(att);
				if (overlapEdges.get(att) == null) {
					overlapEdges.put(att, 1.0);
				} else {

					overlapEdges.put(att, overlapTimes + 1.0);
				}
			}
		}
		if (overlapEdges.isEmpty())
			System.out.println();
		return overlapEdges;
	}

	/**
	 * Same counting as the problem version, but over the positive circles.
	 */
	public HashMap<String, Double> getCorrectOverlapEdgesStatistics() {
		HashMap<String, Double> overlapEdges = new HashMap<String, Double>();

		for (MicroMappingCircle c : posCircles) {
			for (String att : c.getAttSeq()) {
				Double overlapTimes = overlapEdges.get(att);
				if (overlapEdges.get(att) == null) {
					overlapEdges.put(att, 1.0);
				} else {

					overlapEdges.put(att, overlapTimes + 1.0);
				}
			}
		}

		return overlapEdges;
	}

	/**
	 * The edge is found by the label getEdgeLabel derives from the attribute string, then the
	 * mapping target by getSourceAtt, and its uncertainty is stored. The null check makes this
	 * lookup run once per distinct attribute, so a repeat keeps the first value. The graph is
	 * expected to hold every such edge and mapping.
	 */
	public HashMap<String, Double> getProblemUncertaintyStatistics(GeneralGraph g) {
		HashMap<String, Double> problemEdges = new HashMap<String, Double>();
		for (MicroMappingCircle c : negCircles) {
			for (String att : c.getAttSeq()) {
				if (problemEdges.get(att) == null) {
					Edge e = g.getEdges().get(MappingTarget.getEdgeLabel(att));
					MappingTarget mt = e.getMappings().get(
							MappingTarget.getSourceAtt(att));
					problemEdges.put(att, mt.getUncertainty());
				}
			}
		}
		return problemEdges;
	}

	/**
	 * Positives are intersected with positives and negatives with negatives, each through
	 * CollectionUtil.intersection, and the results are placed straight into a fresh object.
	 */
	public AttCorrespCircles intersect(AttCorrespCircles another) {
		AttCorrespCircles intersect = new AttCorrespCircles();
		intersect.posCircles = CollectionUtil.intersection(this.posCircles,
				another.posCircles);
		intersect.negCircles = CollectionUtil.intersection(this.negCircles,
				another.negCircles);
		return intersect;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// The clone starts with its own HashSets and refills them through the add methods, so
		// duplicates from an installed list collapse. Later adds or removes on either object leave
		// the other alone, while the circle objects themselves are shared.
		AttCorrespCircles clone = new AttCorrespCircles();
		clone.addPosCircle(this.posCircles);
		clone.addNegCircle(this.negCircles);
		return clone;
	}

	/**
	 * Returns the live collection, so changes made through it change this object.
	 */
	public Collection<MicroMappingCircle> getPosCircles() {
		return posCircles;
	}

	/**
	 * Installs the given list itself, not a copy; the add methods keep working against it.
	 */
	public void setPosCircles(ArrayList<MicroMappingCircle> circles) {
		this.posCircles = circles;
	}

	public Collection<MicroMappingCircle> getNegCircles() {
		return negCircles;
	}

	public void setNegCircles(ArrayList<MicroMappingCircle> negCircles) {
		this.negCircles = negCircles;
	}

	/**
	 * Begins with a single space, then puts each negative circle's toString on its own line.
	 */
	public String printNeg() {
		String result = " ";
		for (MicroMappingCircle c : negCircles) {
			result += c.toString() + "\n";
		}
		return result;
	}

	// checks that each object contains every circle of the other
	@Override
	public boolean equals(Object that) {
		if (this == that)
			return true;
		if (!(that instanceof AttCorrespCircles))
			return false;
		AttCorrespCircles other = (AttCorrespCircles) that;
		Collection<MicroMappingCircle> otherNegCircles = other.getNegCircles();
		for (MicroMappingCircle negCircle : otherNegCircles)
			if (!this.negCircles.contains(negCircle))
				return false;
		Collection<MicroMappingCircle> otherPosCircles = other.getPosCircles();
		for (MicroMappingCircle posCircle : otherPosCircles)
			if (!this.posCircles.contains(posCircle))
				return false;
		// The loops above show that this object holds each of the other's circles; this check adds
		// the reverse, so only membership decides, not order or repeated list entries.
		if (!otherNegCircles.containsAll(this.negCircles)
				|| !otherPosCircles.containsAll(this.posCircles))
			return false;
		return true;
	}

}
