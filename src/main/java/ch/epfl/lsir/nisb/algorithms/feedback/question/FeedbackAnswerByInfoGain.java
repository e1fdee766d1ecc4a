/*
 * Answers feedback questions from the ASP model's probabilities rather than from a golden graph.
 * It includes the correspondence when the yes probability is at least the no probability, and
 * excludes it otherwise. The correspondence only supplies the attribute names and schema IDs for
 * the fact, while the decision reads the model's selected correspondence.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.question;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

public class FeedbackAnswerByInfoGain implements FeedbackAnswer {
	private ASPModel aspModel;
	
	public FeedbackAnswerByInfoGain(ASPModel aspModel){
		this.aspModel=aspModel;
	}

	@Override
	public AbstractFact feedback(MappingTarget selectedCorrespondence) {
		AbstractFact feedbackFact = null;

		String edgeID = selectedCorrespondence.getEdgeLabel();
		String sourceAtt = selectedCorrespondence.getSourceAtt();
		String targetAtt = selectedCorrespondence.getName();

		String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
		String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);
		
		// Ties go to include; for example, 0.5 against 0.5 yields an IncludeFact.
		double probYes=aspModel.getProbYesOfSelectedCorr();
		double probNo=aspModel.getProbNoOfSelectedCorr();
		
		if (probYes>=probNo){
			feedbackFact = new IncludeFact(sourceAtt, targetAtt,
					sourceSchemaID, targetSchemaID);
		}else{
			feedbackFact = new ExcludeFact(sourceAtt, targetAtt,
					sourceSchemaID, targetSchemaID);
		}
		
		// Every fact returned here is marked validated, like those from the golden answer.
		feedbackFact.setValidate(true);
		return feedbackFact;
	}

	@Override
	public AbstractFact feedback(String mappingTargetFullID) {
		AbstractFact feedbackFact = null;

		// Same decision as the MappingTarget overload, with the edge ID and attribute names parsed
		// from the full ID.
		String edgeID = GraphUtil.getEdgeIDByFullMappingTargetID(mappingTargetFullID);
				String sourceAtt = GraphUtil.getSourceAttByFullID(mappingTargetFullID);
				String targetAtt = GraphUtil.getTargetAttByFullID(mappingTargetFullID);

		String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
		String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);
		
		double probYes=aspModel.getProbYesOfSelectedCorr();
		double probNo=aspModel.getProbNoOfSelectedCorr();
		
		if (probYes>=probNo){
			feedbackFact = new IncludeFact(sourceAtt, targetAtt,
					sourceSchemaID, targetSchemaID);
		}else{
			feedbackFact = new ExcludeFact(sourceAtt, targetAtt,
					sourceSchemaID, targetSchemaID);
		}
		
		feedbackFact.setValidate(true);
		return feedbackFact;
	}

}
