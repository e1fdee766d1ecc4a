/*
 * Defines the step that picks, from a list of answer-set models, one model for a selected
 * correspondence. It gives subclasses shortcuts that delegate model-reduction prediction and
 * per-mapping model statistics to the info utility obtained from UtilManager.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.model.selector;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.List;
import java.util.Map;

public abstract class ASPModelSelector {

	public abstract ASPModel selectModel(SelectedCorrespondence corr,
			List<ASPModel> models);

	protected int predictModelReduction(MappingTarget selectedCorr,
			List<ASPModel> aspModels, int factType) {
		return UtilManager.infoUtil().predictModelReduction(selectedCorr,
				aspModels, factType);
	}

	protected Map<MappingTarget, Double> statModelsPerMapping(
			List<ASPModel> aspModels) {
		return UtilManager.infoUtil().statModelsPerMapping(aspModels);
	}


}
