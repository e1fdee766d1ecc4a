package ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.state;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.FeedbackStateProcess;

import java.util.List;

/**
 * Inserts at the cluster's index, or at the end of the list once that index exceeds
 * the list size.
 */
@Deprecated
public class SolutionFBState extends FBState {
	public SolutionFBState(FeedbackStateProcess processor) {
		super(processor);
	}

	@Override
	public void updateSolution() throws Exception {
		if (this.processor.getCurrentCluster() != null) {
			List<ASPModel> aspModels = this.processor.getCurrentASPModels();
			if (aspModels.size() == 1) {
				this.processor
						.getSolutionmodels()
						.add(Math.min(this.processor.getClusters().indexOf(
								this.processor.getCurrentCluster()),
								this.processor.getSolutionmodels().size()),
								aspModels.get(0));
			}
		}
	}
}
