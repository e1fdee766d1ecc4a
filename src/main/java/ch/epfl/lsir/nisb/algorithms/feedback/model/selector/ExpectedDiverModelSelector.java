/*
 * Picks the first model in list order that contains the selected correspondence and stamps it with
 * that correspondence and its yes and no probabilities. Returns null when no model contains it.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.model.selector;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.List;
import java.util.Map;

public class ExpectedDiverModelSelector extends ASPModelSelector {

	@Override
	public ASPModel selectModel(SelectedCorrespondence corr,
			List<ASPModel> aspModels) {
		assert (corr != null);
		MappingTarget selectedCorr = corr.getCorr();
		assert (selectedCorr != null);
		double totalModels = corr.getTotalModels();
		double numOfModels = corr.getNumOfModels();
		// Computed once before the loop and copied onto the chosen model; 4 of 10 models gives 0.4
		// for yes and 0.6 for no.
		double probYes = corr.getProbYes();
		double probNo = corr.getProbNo();

		ASPModel selectedModel = null;

		for (ASPModel aspModel : aspModels) {
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			if (!mappings.containsValue(selectedCorr))
				continue;
			aspModel.setSelectedCorr(selectedCorr);

			aspModel.setProbYesOfSelectedCorr(probYes);
			aspModel.setProbNoOfSelectedCorr(probNo);
			selectedModel = aspModel;
			break;

		}

		return selectedModel;
	}

}
