/*
 * Offers the three AbstractFact constructors and no equals override. Having no type code, it makes
 * getFeedbackType, toString and getTypeName throw AssertionError.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.fact;

public class SkipFact extends AbstractFact{

	public SkipFact(String id, String sourceAtt, String targetAtt, String sourceSchemaID, String targetSchemaID) {
		super(id, sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
	}

	public SkipFact(String sourceAtt, String targetAtt, String sourceSchemaID, String targetSchemaID) {
		super(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
	}

	public SkipFact(String fullMappingTargetID) {
		super(fullMappingTargetID);
	}

}
