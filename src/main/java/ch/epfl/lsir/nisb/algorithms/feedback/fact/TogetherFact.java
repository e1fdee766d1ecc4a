/*
 * A fact reported as type 3, labelled Together, by getFeedbackType. Its constructors forward to
 * AbstractFact, equals keeps the base rule, and FactFactory refuses to build an opposite of this
 * kind.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.fact;

public class TogetherFact extends AbstractFact{

	public TogetherFact(String fullMappingTargetID) {
		super(fullMappingTargetID);
	}
	
	public TogetherFact(String id, String sourceAtt, String targetAtt, String sourceSchemaID, String targetSchemaID) {
		super(id, sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
	}

	public TogetherFact(String sourceAtt, String targetAtt, String sourceSchemaID, String targetSchemaID) {
		super(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}	
		
	
}
