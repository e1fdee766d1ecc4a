/*
 * Returns the first model in list order that contains the selected correspondence, with that
 * correspondence set on it, or null if no model has it. It copies no probabilities or information
 * gain onto the model.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.model.selector;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.List;
import java.util.Map;

public class ExpectedModelSelector extends ASPModelSelector {

	@Override
	public ASPModel selectModel(SelectedCorrespondence corr,
			List<ASPModel> aspModels) {
		// Checked only by assert; with assertions off, a null corr throws NullPointerException on
		// the next line.
		assert (corr != null);
		MappingTarget selectedCorr = corr.getCorr();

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

		return selectedModel;
	}

}
