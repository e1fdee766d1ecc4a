// Small stand-in for the CROSI mapping system (uk.ac.soton.ecs.crosi), written for this project; not the original library.
package uk.ac.soton.ecs.crosi.util;

/**
 * A scored correspondence between two ontology classes, given by their URIs.
 */
public class MappingUnit {

	private final String operandOne;
	private final String operandTwo;
	private final double score;

	public MappingUnit(String operandOne, String operandTwo, double score) {
		this.operandOne = operandOne;
		this.operandTwo = operandTwo;
		this.score = score;
	}

	public String getOperandOne() {
		return operandOne;
	}

	public String getOperandTwo() {
		return operandTwo;
	}

	public double getScore() {
		return score;
	}
}
