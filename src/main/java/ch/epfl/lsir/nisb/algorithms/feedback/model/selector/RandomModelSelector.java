/*
 * Picks one model uniformly at random among those containing the selected correspondence, in a
 * single pass over the list, and records the correspondence on the winner. A generator shared by
 * all instances drives the choice.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.model.selector;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.SelectedCorrespondence;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class RandomModelSelector extends ASPModelSelector {

	/**
	 * The holder class creates the generator on first use and shares it among all instances; it is
	 * seeded from the clock, so picks differ between runs.
	 */
	private static class StaticHolder {
		public static Random r = new Random(System.currentTimeMillis());
	}

	@Override
	public ASPModel selectModel(SelectedCorrespondence corr,
			List<ASPModel> aspModels) {

		assert (corr != null);
		MappingTarget selectedCorr = corr.getCorr();
		assert (selectedCorr != null);

		ASPModel selectedModel = null;

		// Selection is uniformly random among the models that contain the correspondence.
		int matches = 0;
		for (ASPModel aspModel : aspModels) {
			GeneralGraph model = aspModel.getModel();
			Map<String, MappingTarget> mappings = GraphUtil
					.getAllMappingTargetID(model);
			if (!mappings.containsValue(selectedCorr))
				continue;
			matches++;

			// The k-th match replaces the current pick with probability 1/k, so after three
			// matches each has a 1/3 chance; the first match is always taken because nextInt(1)
			// returns 0.
			if (StaticHolder.r.nextInt(matches) == 0)
				selectedModel = aspModel;

		}
		// Only the final pick gets the correspondence; models that were picked and later replaced
		// are left unchanged.
		if (selectedModel != null)
			selectedModel.setSelectedCorr(selectedCorr);
		assert (selectedModel != null);
		return selectedModel;
	}

}
