/*
 * A fact reported as type 1, labelled Include, by getFeedbackType. Its constructors forward to
 * AbstractFact, and its equals keeps the base rule of class plus two attributes.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.fact;

public class IncludeFact extends AbstractFact {

	public IncludeFact(String fullMappingTargetID) {
		super(fullMappingTargetID);
	}

	public IncludeFact(String id, String sourceAtt, String targetAtt, String sourceSchemaID, String targetSchemaID) {
		super(id, sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
	}

	public IncludeFact(String sourceAtt, String targetAtt, String sourceSchemaID, String targetSchemaID) {
		super(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}


}
