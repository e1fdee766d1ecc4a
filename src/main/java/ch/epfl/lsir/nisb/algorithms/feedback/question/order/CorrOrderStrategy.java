/*
 * Strategy contract for picking the next correspondence to ask about, either from one ASP model or
 * across a list of models.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.question.order;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.List;

public interface CorrOrderStrategy {
	public MappingTarget selectCorrespondence(ASPModel aspModel);
	
	public SelectedCorrespondence selectCorr(List<ASPModel> aspModels);
}
