/*
 * Holds positive and negative parallel-path micro mappings in two lists and derives the same
 * measures as the circle groups. It computes a score from positive paths, per-group counts of
 * attribute strings, and graph uncertainties for the attributes of negative paths. Unlike the
 * circle groups, adds do no membership check. A path added twice is stored twice and counts twice
 * in sizes, score and statistics.
 */
package ch.epfl.lsir.nisb.algorithms.data.problematicMapping;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingParaPath;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AttCorrespParaPath implements Serializable {
	private static final long serialVersionUID = 3134807638321695879L;
	Collection<MicroMappingParaPath> posParaPaths;
	Collection<MicroMappingParaPath> negParaPaths;

	public AttCorrespParaPath() {
		posParaPaths = new ArrayList<MicroMappingParaPath>();
		negParaPaths = new ArrayList<MicroMappingParaPath>();
	}

	public void addPosParaPath(MicroMappingParaPath paraPath) {
		posParaPaths.add(paraPath);
	}

	/**
	 * Appends only the argument's positive paths, keeping their order.
	 */
	public void addPosParaPath(AttCorrespParaPath paraPaths) {
		Iterator<MicroMappingParaPath> paraPathIterat = paraPaths
				.getPosParaPaths().iterator();
		while (paraPathIterat.hasNext()) {

			MicroMappingParaPath paraPath = paraPathIterat.next();
			this.addPosParaPath(paraPath);
		}
	}

	/**
	 * Only positive paths contribute; an object with none scores 0.0.
	 */
	public double getScore() {
		double sum = 0;
		for (MicroMappingParaPath posParaPath : posParaPaths)
			sum += posParaPath.getScore();
		return sum;
	}

	public int posSize() {
		return posParaPaths.size();
	}

	public void addNegParaPath(MicroMappingParaPath paraPath) {
		negParaPaths.add(paraPath);
	}

	public void addNegParaPath(AttCorrespParaPath paraPaths) {
		Iterator<MicroMappingParaPath> paraPathIterat = paraPaths
				.getNegParaPaths().iterator();
		while (paraPathIterat.hasNext()) {
			MicroMappingParaPath paraPath = paraPathIterat.next();
			this.addNegParaPath(paraPath);
		}
	}

	public int negSize() {
		return negParaPaths.size();
	}

	public AttCorrespCircles searchCircle(String shemaName, String attName) {
		return null;
	}

	public AttCorrespParaPath intersect(AttCorrespParaPath other) {
		AttCorrespParaPath intersection = new AttCorrespParaPath();
		intersection.posParaPaths = CollectionUtil.intersection(posParaPaths,
				other.posParaPaths);
		intersection.negParaPaths = CollectionUtil.intersection(negParaPaths,
				other.negParaPaths);
		return intersection;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Fills fresh lists, negatives first and then positives; order within each list is kept
		// and the path objects are shared.
		AttCorrespParaPath clone = new AttCorrespParaPath();
		clone.addNegParaPath(this);
		clone.addPosParaPath(this);
		return clone;
	}

	public void addParaPath(AttCorrespParaPath paraPaths) {
		this.addPosParaPath(paraPaths);
		this.addNegParaPath(paraPaths);

	}

	/**
	 * Each path's attribute sequence is a list of lists, and every string in every inner list adds
	 * 1.0, so one path with [[a, b], [a]] yields a=2.0, b=1.0.
	 */
	public HashMap<String, Double> getProblemOverlapEdgesStatistics() {
		HashMap<String, Double> overlapEdges = new HashMap<String, Double>();

		for (MicroMappingParaPath p : negParaPaths) {
			for (List<String> pAtt : p.getAttSeq()) {
				for (String att : pAtt) {
					Double overlapTimes = overlapEdges.get(att);
					if (overlapEdges.get(att) == null) {
						overlapEdges.put(att, 1.0);
					} else {

						overlapEdges.put(att, overlapTimes + 1.0);
					}
				}
			}
		}
		return overlapEdges;
	}

	/**
	 * Same counting as the problem version, but over positive paths.
	 */
	public HashMap<String, Double> getCorrectOverlapEdgesStatistics() {
		HashMap<String, Double> overlapEdges = new HashMap<String, Double>();

		for (MicroMappingParaPath p : posParaPaths) {
			for (List<String> pAtt : p.getAttSeq()) {
				for (String att : pAtt) {
					Double overlapTimes = overlapEdges.get(att);
					if (overlapEdges.get(att) == null) {
						overlapEdges.put(att, 1.0);
					} else {

						overlapEdges.put(att, overlapTimes + 1.0);
					}
				}
			}
		}
		return overlapEdges;
	}

	/**
	 * Records the uncertainty of the mapping target reached through the edge label and source
	 * attribute derived from each string. The lookup runs once per distinct attribute of the
	 * negative paths, so a repeat keeps the first value.
	 */
	public HashMap<String, Double> getProblemUncertaintyStatistics(GeneralGraph g) {
		HashMap<String, Double> problemEdges = new HashMap<String, Double>();

		for (MicroMappingParaPath p : negParaPaths) {
			for (List<String> pAtt : p.getAttSeq()) {
				for (String att : pAtt) {
					if (problemEdges.get(att) == null) {
						Edge e = g.getEdges().get(
								MappingTarget.getEdgeLabel(att));
						MappingTarget mt = e.getMappings().get(
								MappingTarget.getSourceAtt(att));
						problemEdges.put(att, mt.getUncertainty());
					}
				}
			}
		}
		return problemEdges;
	}

	public Collection<MicroMappingParaPath> getPosParaPaths() {
		return posParaPaths;
	}

	/**
	 * Installs the caller's list itself, not a copy.
	 */
	public void setPosParaPaths(ArrayList<MicroMappingParaPath> paraPaths) {
		this.posParaPaths = paraPaths;
	}

	public Collection<MicroMappingParaPath> getNegParaPaths() {
		return negParaPaths;
	}

	public void setNegParaPaths(ArrayList<MicroMappingParaPath> negParaPaths) {
		this.negParaPaths = negParaPaths;
	}

	/**
	 * Starts with a single space and writes one negative path per line.
	 */
	public String printNeg() {
		String result = " ";
		for (MicroMappingParaPath p : negParaPaths) {
			result += p.toString() + "\n";
		}
		return result;
	}

	public int totalSize() {
		return posSize() + negSize();
	}
}
