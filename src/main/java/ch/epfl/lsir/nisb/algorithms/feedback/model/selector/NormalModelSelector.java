/*
 * Returns the first model in list order whose mappings include the selected correspondence and
 * records that correspondence on it.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.model.selector;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.List;
import java.util.Map;

public class NormalModelSelector extends ASPModelSelector {

	@Override
	public ASPModel selectModel(SelectedCorrespondence corr,
			List<ASPModel> aspModels) {
		assert (corr != null);
		MappingTarget selectedCorr = corr.getCorr();
		assert (selectedCorr != null);

		ASPModel selectedModel = null;

		for (ASPModel aspModel : aspModels) {
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			if (!mappings.containsValue(selectedCorr))
				continue;
			aspModel.setSelectedCorr(selectedCorr);

			selectedModel = aspModel;
			break;

		}
		// With assertions enabled, having no matching model fails here; with them off, the method
		// returns null.
		assert (selectedModel != null);
		return selectedModel;
	}

}
