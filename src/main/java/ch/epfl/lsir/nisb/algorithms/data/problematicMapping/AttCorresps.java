/*
 * Describes a problematic mapping by pairing one circle container with one parallel-path container
 * and presenting them as one. Sizes and score are sums of the two parts, and the statistics
 * methods merge the maps each part builds. Adds and removes go straight to the matching part.
 * Intersection works part by part. Cloning clones each part, so the copy holds fresh collections
 * but shares the circle and path objects.
 */
package ch.epfl.lsir.nisb.algorithms.data.problematicMapping;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * used to store the attribute correspondences that describe a problematic
 * mapping. Note that this class is mutable.
 */
public class AttCorresps implements Serializable, Cloneable {
	private static final long serialVersionUID = 549096317256667968L;
	private AttCorrespCircles circles;
	private AttCorrespParaPath paraPaths;

	public AttCorresps() {
		circles = new AttCorrespCircles();
		paraPaths = new AttCorrespParaPath();
	}

	public double getScore() {
		return circles.getScore() + paraPaths.getScore();
	}

	public int posSize() {
		return circles.posSize() + paraPaths.posSize();
	}

	/**
	 * Takes both the positive and the negative paths of the argument.
	 */
	public void addParaPath(AttCorrespParaPath newPaths) {
		paraPaths.addParaPath(newPaths);
	}
	public void addNegParaPath(MicroMappingParaPath path){
		paraPaths.addNegParaPath(path);
	}
	public void addCircle(AttCorrespCircles newCircles) {
		circles.addCircle(newCircles);
	}

	public void addNegCircle(MicroMappingCircle circle) {
		circles.addNegCircle(circle);
	}

	/**
	 * Removes each listed circle from the negative group; circles not present are ignored.
	 */
	public void removeNegCircles(List<MicroMappingCircle> negCircles) {
		circles.removeNegCircle(negCircles);
	}

	public void removePosCircle(List<MicroMappingCircle> posCircles) {
		circles.removePosCircle(posCircles);
	}

	public int totalSize() {
		return circles.totalSize() + paraPaths.totalSize();
	}

	public int negSize() {
		return circles.negSize() + paraPaths.negSize();
	}

	/**
	 * Starts from the circle counts and adds each path count on top. An attribute seen twice in
	 * negative circles and once in negative paths ends at 3.0, and an attribute found in only one
	 * part keeps that part's count. The returned map is the one the circle part built.
	 */
	public HashMap<String, Double> getProblemOverlapEdgesStatistics() {
		HashMap<String, Double> overlapEdges = circles
				.getProblemOverlapEdgesStatistics();
		HashMap<String, Double> tmpOverlapEdges = paraPaths
				.getProblemOverlapEdgesStatistics();
		Iterator<String> it = tmpOverlapEdges.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (overlapEdges.get(key) == null)
				overlapEdges.put(key, tmpOverlapEdges.get(key));
			else
				overlapEdges.put(
						key,
						overlapEdges.get(key)
								+ tmpOverlapEdges.get(key));

		}
		return overlapEdges;
	}

	public HashMap<String, Double> getCorrectOverlapEdgesStatistics() {
		HashMap<String, Double> overlapEdges = circles
				.getCorrectOverlapEdgesStatistics();
		HashMap<String, Double> tmpOverlapEdges = paraPaths
				.getCorrectOverlapEdgesStatistics();
		Iterator<String> it = tmpOverlapEdges.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (overlapEdges.get(key) == null)
				overlapEdges.put(key, tmpOverlapEdges.get(key));
			else
				overlapEdges.put(
						key,
						overlapEdges.get(key)
								+ tmpOverlapEdges.get(key));

		}
		return overlapEdges;
	}

	/**
	 * Unlike the count merges, values are not added. A key already set by the circle part keeps
	 * its uncertainty, and the path part only fills in attributes the circles lack.
	 */
	public HashMap<String, Double> getProblemUncertaintyStatistics(
			GeneralGraph g) {
		HashMap<String, Double> problemEdges = circles
				.getProblemUncertaintyStatistics(g);
		HashMap<String, Double> tmpProblemEdges = paraPaths
				.getProblemUncertaintyStatistics(g);
		Iterator<String> it = tmpProblemEdges.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (problemEdges.get(key) == null)
				problemEdges.put(key, tmpProblemEdges.get(key));
		}
		return problemEdges;
	}

	public AttCorresps intersect(AttCorresps other) {
		AttCorresps inter = new AttCorresps();
		// Replaces the empty parts made by the constructor with the part-wise intersections.
		inter.circles = this.circles.intersect(other.circles);
		inter.paraPaths = this.paraPaths.intersect(other.paraPaths);
		return inter;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		AttCorresps clone = new AttCorresps();
		clone.circles = (AttCorrespCircles) this.circles.clone();
		clone.paraPaths = (AttCorrespParaPath) this.paraPaths.clone();
		return clone;
	}

	public AttCorresps searchProblematicMapping(String shemaName,
			String attName) {
		throw new UnsupportedOperationException("TODO");
	}

	public AttCorrespCircles getCircles() {
		return circles;
	}

	/**
	 * Installs the given object itself, so changes to it show through this object.
	 */
	public void setCircles(AttCorrespCircles circles) {
		this.circles = circles;
	}

	public AttCorrespParaPath getParaPaths() {
		return paraPaths;
	}

	public void setParaPaths(AttCorrespParaPath paraPaths) {
		this.paraPaths = paraPaths;
	}

	public String printNeg() {
		// Writes a circles heading, the circle part's negatives, a parallel heading, and then the
		// path part's negatives.
		String result = "circles:\n" + circles.printNeg() + "\n"
				+ "parallel:" + "\n" + paraPaths.printNeg();
		return result;

	}
}
