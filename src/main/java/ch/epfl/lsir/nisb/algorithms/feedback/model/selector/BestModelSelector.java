/*
 * Returns the first model in list order whose mappings include the selected correspondence, after
 * recording that correspondence on it, and returns null when no model contains it.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.model.selector;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.List;
import java.util.Map;

public class BestModelSelector extends ASPModelSelector {

	@Override
	public ASPModel selectModel(SelectedCorrespondence corr,
			List<ASPModel> aspModels) {

		// picks the first model that contains the selected correspondence
		MappingTarget selectedCorr = corr.getCorr();

		ASPModel selectedModel = null;

		for (ASPModel aspModel : aspModels) {
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			// containsValue matches by MappingTarget equality against every mapping of the model,
			// so each model costs a scan over all its mapping values.
			if (mappings.containsValue(selectedCorr)) {
				aspModel.setSelectedCorr(selectedCorr);

				selectedModel = aspModel;
				break;
			}
		}

		return selectedModel;
	}

}
