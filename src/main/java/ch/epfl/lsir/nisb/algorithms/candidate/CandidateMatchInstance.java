/*
 * Describes a proposed match from a source attribute to a current target attribute between two
 * schemas, with confidence, entropy and two constraint statistics combined into an overall score.
 * The score is recomputed only when calOverall is called, so callers set confident,
 * problemConstraint and correctConstraint first. The row form shows attributes through
 * StringUtil.getLeaf, while toString and getMappingTargetFullID identify the match through
 * GraphUtil using all four attribute and schema names.
 */
package ch.epfl.lsir.nisb.algorithms.candidate;

import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class CandidateMatchInstance implements ICandidate{
	
	/**
	 * These fields are package-private, so other classes in this package can read and write them
	 * without going through the setters.
	 */
	String candidateID;
	String sourceSchema;
	String targetSchema;
	String sourceAtt;
	String currentTargetAtt;
	double confident;
	double entropy;
	double problemConstraint;
	double correctConstraint;
	double overall;

	@Override
	public String[] getAllAttribute() {
		String res[] = {"CandidateID", "Source Attribute", "Current Target Attribute", "Source Schema", "Target Schema", "Confident", "Entropy", "Problem Constraint Statistic", "Correct Constraint Statistic", "Overall"};
		return res;
	}
	
	/**
	 * Passes the source attribute, target attribute, source schema and target schema to GraphUtil
	 * in that order, so changing the current target changes this id.
	 */
	public String getMappingTargetFullID() {
		return GraphUtil.generateFullMappingID(sourceAtt, currentTargetAtt, sourceSchema, targetSchema);
	}
	
	public String getCandidateID() {
		return candidateID;
	}

	public void setCandidateID(String candidateID) {
		this.candidateID = candidateID;
	}
	
	/**
	 * Entropy takes no part. Example: problemConstraint 5, correctConstraint 1 and confident 2
	 * give 5 - 2 - 0.5 = 2.5, so each unit of the correct statistic lowers the score twice as much
	 * as a unit of the problem statistic raises it.
	 */
	public void calOverall() {
		overall = problemConstraint - (2 * correctConstraint) - (confident/4);
	}
	
	public double getConfident() {
		return confident;
	}

	public void setConfident(double confident) {
		this.confident = confident;
	}

	public double getEntropy() {
		return entropy;
	}

	public void setEntropy(double entropy) {
		this.entropy = entropy;
	}

	public double getProblemConstraint() {
		return problemConstraint;
	}

	public void setProblemConstraint(double problemConstraint) {
		this.problemConstraint = problemConstraint;
	}

	public double getCorrectConstraint() {
		return correctConstraint;
	}

	public void setCorrectConstraint(double correctConstraint) {
		this.correctConstraint = correctConstraint;
	}

	public double getOverall() {
		return overall;
	}

	/**
	 * Overwrites the stored score directly; a later calOverall call replaces it.
	 */
	public void setOverall(double overall) {
		this.overall = overall;
	}

	public String getSourceSchema() {
		return sourceSchema;
	}

	public void setSourceSchema(String sourceSchema) {
		this.sourceSchema = sourceSchema;
	}

	public String getTargetSchema() {
		return targetSchema;
	}

	public void setTargetSchema(String targetSchema) {
		this.targetSchema = targetSchema;
	}

	public String getSourceAtt() {
		return sourceAtt;
	}

	public void setSourceAtt(String sourceAtt) {
		this.sourceAtt = sourceAtt;
	}

	public String getCurrentTargetAtt() {
		return currentTargetAtt;
	}

	public void setCurrentTargetAtt(String currentTargetAtt) {
		this.currentTargetAtt = currentTargetAtt;
	}

	@Override
	public String[] toStringArray() {
		String res[] = new String[getAllAttribute().length];
		res[0] = candidateID;
		res[1] = StringUtil.getLeaf(sourceAtt);
		res[2] = StringUtil.getLeaf(currentTargetAtt);
		res[3] = sourceSchema;
		res[4] = targetSchema;
		res[5] = Double.toString(confident);
		res[6] = Double.toString(entropy);
		res[7] = Double.toString(problemConstraint);
		res[8] = Double.toString(correctConstraint);
		res[9] = Double.toString(overall);
		return res;
	}

	@Override
	public Object[] getData() {
		// Every numeric cell is turned into a string, so this row holds the same values as
		// toStringArray.
		Object res[] = new Object[getAllAttribute().length];
		res[0] = candidateID;
		res[1] = StringUtil.getLeaf(sourceAtt);
		res[2] = StringUtil.getLeaf(currentTargetAtt);
		res[3] = sourceSchema;
		res[4] = targetSchema;
		res[5] = Double.toString(confident);
		res[6] = Double.toString(entropy);
		res[7] = Double.toString(problemConstraint);
		res[8] = Double.toString(correctConstraint);
		res[9] = Double.toString(overall);
		return res;
	}

	@Override
	public void setData(Object value, int col) {
		
	}
	
	public CandidateMatchInstance() {}
	
	/**
	 * The overall argument is stored as given, not computed from the other statistics.
	 */
	public CandidateMatchInstance(String id, String srcAtt, String curTrgAtt, String srcSchema, String trgSchema, double confident, double entropy, double problemConstraint, double correctConstrant, double overall) {
		this.candidateID = id;
		this.sourceAtt = srcAtt;
		this.currentTargetAtt = curTrgAtt;
		this.sourceSchema = srcSchema;
		this.targetSchema = trgSchema;
		this.confident = confident;
		this.entropy = entropy;
		this.problemConstraint = problemConstraint;
		this.correctConstraint = correctConstrant;
		this.overall = overall;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CandidateMatchInstance other = (CandidateMatchInstance) obj;
		// Compares candidate ids only; the schema and attribute fields play no part.
		return this.candidateID.equals(other.getCandidateID());
	}
	
	@Override
	public String toString() {
		return getMappingTargetFullID();
	}

}
