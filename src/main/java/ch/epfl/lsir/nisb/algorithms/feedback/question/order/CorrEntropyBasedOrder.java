/*
 * Correspondence ordering that returns a single model's highest-entropy correspondence; selectCorr
 * over a list always returns null.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.question.order;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.List;

public class CorrEntropyBasedOrder implements CorrOrderStrategy{

	@Override
	public MappingTarget selectCorrespondence(ASPModel aspModel) {
		return aspModel.getHighestEntropyCorr();
	}

	@Override
	public SelectedCorrespondence selectCorr(List<ASPModel> aspModels) {
		return null;
	}



}
