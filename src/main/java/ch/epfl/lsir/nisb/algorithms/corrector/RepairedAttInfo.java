/*
 * Records one change to the correspondence of a source attribute on a labelled edge: the target
 * and weight before and after. Records are keyed by getID, built from the edge label and source
 * attribute, so every change to the same correspondence shares one key in repair maps and tabu
 * lists; reverse builds the record that undoes a change.
 */
package ch.epfl.lsir.nisb.algorithms.corrector;

public class RepairedAttInfo {
	String edgeLabel;
	String sourceAtt;
	String old_targetAtt;
	String new_targetAtt;
	double old_weight;
	double new_weight;

	public RepairedAttInfo(String edgeLabel, String sourceAtt, String oldTargetAtt, String newTargetAtt,
			double oldWeight, double newWeight) {
		super();
		this.edgeLabel = edgeLabel;
		this.sourceAtt = sourceAtt;
		old_targetAtt = oldTargetAtt;
		new_targetAtt = newTargetAtt;
		old_weight = oldWeight;
		new_weight = newWeight;
		// A null source attribute is only reported on standard output; the record is still built,
		// and its ID then ends in the text null.
		if (sourceAtt == null) {
			System.out.println("sai 3");
		}
	}

	public RepairedAttInfo(RepairedAttInfo other) {
		this.edgeLabel = other.edgeLabel;
		this.sourceAtt = other.sourceAtt;
		this.old_targetAtt = other.old_targetAtt;
		this.new_targetAtt = other.new_targetAtt;
		this.old_weight = other.old_weight;
		this.new_weight = other.new_weight;
	}

	public String getID() {
		return edgeLabel + "-attrib-" + sourceAtt;
	}

	public String getOld_targetAtt() {
		return old_targetAtt;
	}

	public void setOld_targetAtt(String oldTargetAtt) {
		old_targetAtt = oldTargetAtt;
	}

	public String getNew_targetAtt() {
		return new_targetAtt;
	}

	public void setNew_targetAtt(String newTargetAtt) {
		new_targetAtt = newTargetAtt;
	}

	public double getOld_weight() {
		return old_weight;
	}

	public void setOld_weight(double oldWeight) {
		old_weight = oldWeight;
	}

	public double getNew_weight() {
		return new_weight;
	}

	public void setNew_weight(double newWeight) {
		new_weight = newWeight;
	}

	public String getEdgeLabel() {
		return edgeLabel;
	}

	public void setEdgeLabel(String edgeLabel) {
		this.edgeLabel = edgeLabel;
	}

	public String getSourceAtt() {
		return sourceAtt;
	}

	public void setSourceAtt(String sourceAtt) {
		this.sourceAtt = sourceAtt;
	}

	/**
	 * Swaps old and new targets and weights, so a record x to y with weights 0.2 and 0.7 becomes y
	 * to x with 0.7 and 0.2.
	 */
	public RepairedAttInfo reverse() {
		RepairedAttInfo r = new RepairedAttInfo(this.edgeLabel, this.sourceAtt, this.new_targetAtt,
				this.old_targetAtt, this.new_weight, this.old_weight);
		return r;
	}

}
