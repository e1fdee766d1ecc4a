/*
 * Chooses the model to pursue for a selected correspondence, stamping the first model that
 * contains it with the correspondence, its information gain and its yes and no probabilities. When
 * no correspondence is given and assertions are disabled, it instead replaces the whole list with
 * one new model. That model is built from the first model's original cluster, golden model and
 * feedback count.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.model.selector;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.List;
import java.util.Map;

public class ExpectedInfoModelSelector extends ASPModelSelector {

	/**
	 * Requires a non-empty list because it reads element 0; it clears the caller's list and leaves
	 * the new model as its only entry.
	 */
	private ASPModel genModelByFeedbackedCorrs(List<ASPModel> aspModels) {
		GeneralGraph cluster = aspModels.get(0).getOriginalCluster();
		GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();
		// Mappings are listed from this clone while exclude mappings (type 2) are removed from
		// cluster, so iteration walks a separate graph from the one being changed.
		GeneralGraph solution = (GeneralGraph) cluster.clone();
		Map<String, MappingTarget> mappings = GraphUtil
				.getAllMappingTargetID(solution);

		for (MappingTarget mapping : mappings.values()) {
			int feedbackType = mapping.getFeedbackInfo().getType();
			if (feedbackType == 2)
				GraphUtil.removeMapping(mapping, cluster);
		}

		// Read before clear(), which empties the list this value comes from.
		int numOfFeedback = aspModels.get(0).getNumOfFeedback();

		aspModels.clear();

		ASPModel model = new ASPModel(cluster, goldenModel, solution,
				numOfFeedback);

		aspModels.add(model);

		return model;

	}

	@Override
	public ASPModel selectModel(SelectedCorrespondence corr,
			List<ASPModel> aspModels) {

		assert (corr != null);
		// Reached only when assertions are disabled; with them enabled, the assert above throws
		// first.
		if (corr == null) {
			return genModelByFeedbackedCorrs(aspModels);
		}

		MappingTarget selectedCorr = corr.getCorr();
		double infoGain = corr.getInfoGain();

		double numOfModels = corr.getNumOfModels();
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
			aspModel.setInfoGain(infoGain);
			aspModel.setProbYesOfSelectedCorr(probYes);
			aspModel.setProbNoOfSelectedCorr(probNo);
			selectedModel = aspModel;
			break;

		}

		assert (selectedCorr != null);
		return selectedModel;
	}

}
