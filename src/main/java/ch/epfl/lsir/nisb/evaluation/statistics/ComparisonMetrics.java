/*
 * Holds precision, recall and F-measure for one generated edge against a reference edge, either
 * given directly or computed from Comparator's same count divided by each edge's mapping size.
 */
package ch.epfl.lsir.nisb.evaluation.statistics;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.evaluation.comparison.Comparator;

public class ComparisonMetrics {
	private Edge _genEdge;
	private Edge _goldenEdge;
	private Comparator comp;
	private double _precision;
	private double _recall;
	private double _fmeasure;

	public ComparisonMetrics() {
		this._precision = 0.0;
		this._recall = 0.0;
		this._fmeasure = 0.0;
	}

	public ComparisonMetrics(double precision, double recall, double fmeasure) {
		this._precision = precision;
		this._recall = recall;
		this._fmeasure = fmeasure;
	}

	/**
	 * The reference edge comes first. Example: a same count of 3, with 4 generated and 6 reference
	 * mappings, gives precision 0.75, recall 0.5 and F-measure 0.6. An edge with no mappings gives
	 * 0.0/0.0, which is NaN.
	 */
	public ComparisonMetrics(Edge goldenEdge, Edge genEdge) {
		this._genEdge = genEdge;
		this._goldenEdge = goldenEdge;
		this.comp = new Comparator();

		// Must run before the ratios below, since they read the count this call leaves in comp.
		computeComparison();
		this._precision = (double) comp.getSameCount() / (double) this._genEdge.getMappingSize();
		this._recall = (double) comp.getSameCount() / (double) this._goldenEdge.getMappingSize();
		this._fmeasure = 2 / (1 / this.getPrecision() + 1 / this.getRecall());
	}

	private void computeComparison() {
		comp.compareMapping(this._goldenEdge.getMappings(), this._genEdge.getMappings());
	}

	public double getPrecision() {
		return this._precision;
	}

	public double getRecall() {
		return this._recall;
	}

	public double getFmeasure() {
		return this._fmeasure;
	}
}
