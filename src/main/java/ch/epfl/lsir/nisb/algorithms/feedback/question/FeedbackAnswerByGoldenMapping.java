/*
 * Answers feedback questions from a golden graph. A correspondence whose mapping ID is absent from
 * the golden graph is excluded. One whose target name matches the golden target, ignoring case, is
 * included. One with a different target is included only if the golden graph places both targets
 * in the same group of the target schema. Both methods apply this rule, one reading the parts from
 * a MappingTarget and the other parsing them from a full ID string, and each returned fact is
 * marked validated.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.question;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Map;

public class FeedbackAnswerByGoldenMapping implements FeedbackAnswer {
	private GeneralGraph goldenModel;

	public FeedbackAnswerByGoldenMapping(GeneralGraph goldenGraph) {
		this.goldenModel = goldenGraph;
	}

	@Override
	public AbstractFact feedback(MappingTarget selectedCorrespondence) {
		AbstractFact feedbackFact = null;
		// The golden map is built from the golden graph on each call and keyed by mapping target
		// ID, so the lookup below needs the correspondence's mapping ID in that same form.
		Map<String, MappingTarget> goldenMappings = GraphUtil
				.getAllMappingTargetID(goldenModel);
		String mappingID = selectedCorrespondence.getMappingTargetID();
		String edgeID = selectedCorrespondence.getEdgeLabel();
		String sourceAtt = selectedCorrespondence.getSourceAtt();
		String targetAtt = selectedCorrespondence.getName();

		String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
		String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);

		MappingTarget goldenMapping = goldenMappings.get(mappingID);
		if (goldenMapping == null) {
			feedbackFact = new ExcludeFact(sourceAtt, targetAtt,
					sourceSchemaID, targetSchemaID);
		} else {
			String goldenTarget = goldenMapping.getName();
			// The schema ID for the group check comes from the target part of the edge label and
			// must parse as an integer, or parseInt throws NumberFormatException.
			int schemaID = Integer.parseInt(Edge
					.getTargetStringID(selectedCorrespondence.getEdgeLabel()));
			// Example: target "Name" against golden "name" counts as the same target and gives an
			// IncludeFact.
			if (!targetAtt.equalsIgnoreCase(goldenTarget)) {
				// different target ID
				if (goldenModel.isSameGroup(schemaID, targetAtt, goldenTarget)) {
					// same group
					feedbackFact = new IncludeFact(sourceAtt, targetAtt,
							sourceSchemaID, targetSchemaID);
				} else {
					feedbackFact = new ExcludeFact(sourceAtt, targetAtt,
							sourceSchemaID, targetSchemaID);
				}
			} else {
				feedbackFact = new IncludeFact(sourceAtt, targetAtt,
						sourceSchemaID, targetSchemaID);
			}
		}
		assert feedbackFact != null : "Feedback is null ?!";

		feedbackFact.setValidate(true);
		return feedbackFact;
	}

	@Override
	public AbstractFact feedback(String mappingTargetFullID) {
		AbstractFact feedbackFact = null;
		Map<String, MappingTarget> goldenMappings = GraphUtil
				.getAllMappingTargetID(goldenModel);
		// Splits the full ID into mapping ID, edge ID and both attribute names; the rest follows
		// the MappingTarget overload.
		String mappingID = GraphUtil.getMappingID(mappingTargetFullID);
		String edgeID = GraphUtil.getEdgeIDByFullMappingTargetID(mappingTargetFullID);
				String sourceAtt = GraphUtil.getSourceAttByFullID(mappingTargetFullID);
				String targetAtt = GraphUtil.getTargetAttByFullID(mappingTargetFullID);

		String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
		String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);

		MappingTarget goldenMapping = goldenMappings.get(mappingID);
		if (goldenMapping == null) {
			feedbackFact = new ExcludeFact(sourceAtt, targetAtt,
					sourceSchemaID, targetSchemaID);
		} else {
			String goldenTarget = goldenMapping.getName();
			int schemaID = Integer.parseInt(Edge.getTargetStringID(edgeID));
			if (!targetAtt.equalsIgnoreCase(goldenTarget)) {
				// different target ID
				if (goldenModel.isSameGroup(schemaID, targetAtt, goldenTarget)) {
					// same group
					feedbackFact = new IncludeFact(sourceAtt, targetAtt,
							sourceSchemaID, targetSchemaID);
				} else {
					feedbackFact = new ExcludeFact(sourceAtt, targetAtt,
							sourceSchemaID, targetSchemaID);
				}
			} else {
				feedbackFact = new IncludeFact(sourceAtt, targetAtt,
						sourceSchemaID, targetSchemaID);
			}
		}
		assert feedbackFact != null : "Feedback is null ?!";

		feedbackFact.setValidate(true);
		return feedbackFact;
	}

}
