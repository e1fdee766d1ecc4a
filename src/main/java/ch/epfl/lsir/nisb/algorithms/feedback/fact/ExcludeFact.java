/*
 * A fact reported as type 2, labelled Exclude, by getFeedbackType. Its constructors forward to the
 * matching AbstractFact ones, and its equals keeps the base rule.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.fact;

public class ExcludeFact extends AbstractFact{

	public ExcludeFact(String fullMappingTargetID) {
		super(fullMappingTargetID);
	}
	
	public ExcludeFact(String id, String sourceAtt, String targetAtt, String sourceSchemaID, String targetSchemaID) {
		super(id, sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
	}

	public ExcludeFact(String sourceAtt, String targetAtt, String sourceSchemaID, String targetSchemaID) {
		super(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}	
		
}
