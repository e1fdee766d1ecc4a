/*
 * Runs after start and after each round of feedback. It decides whether the current cluster is
 * settled, and if it is, moves on and computes the next cluster's candidate models. To do this it
 * prints the cluster as a Prolog-style file, runs the DLV solver with the rule file, loads the
 * answers, wraps them as ASP models and computes their entropy. It passes control to the reasoning
 * state unless no cluster remains, in which case it passes to the end state.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.state;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.reconciliation.FeedbackStateProcess;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.List;

import org.slf4j.LoggerFactory;

public class ControlFBState extends FBState {
	public ControlFBState(FeedbackStateProcess processor) {
		super(processor);
	}

	@Override
	public void changeCluster() throws Exception {
		// Example: with three models left, the step is skipped and the same cluster goes back to
		// reasoning for more feedback.
		if (stopCondition()) {
			if (!this.processor.hasNextCluster()) {
				// Stores the last cluster's single model and leaves no cluster current.
				this.processor.nextCluster();
				this.processor.setState(this.processor.getEndState());
				return;
			}

			// Moving on also stores the previous cluster's model when exactly one remains.
			this.processor.nextCluster();

			GeneralGraph cluster = this.processor.getCurrentCluster();

			String plFileName = StringUtil.generatePLFileName(
					this.processor.clusterFolder(),
					this.processor.getCurrentCluster().getId());
			String solutionFileName = StringUtil
					.generateSolutionFileName(this.processor.solutionFolder(),
							this.processor.getCurrentCluster().getId());

			/** print pl file */
			new GraphPrinterPrologInteger(true).print(
					this.processor.getCurrentCluster(), plFileName);
			LoggerFactory.getLogger(getClass()).info(
					"Running ASP {} {}", plFileName, solutionFileName);

			// The timing entry is labelled with the file name and the cluster's mapping size.
			UtilManager.timer().startTimer();
			UtilManager.aspUtil().runDLV(this.processor.dlv(), plFileName,
					this.processor.ruleFile(), solutionFileName);
			UtilManager
					.timer()
					.stopTimer(
							"dlvmingw",
							plFileName
									+ "_size="
									+ cluster.getMappingSize());
			List<GeneralGraph> models = UtilManager.fbUtil().loadOneModel(
					cluster, solutionFileName);

			List<ASPModel> aspModels = UtilManager.fbUtil().createASPModels(
					models, cluster, this.processor.getGoldenGraph(), 0);

			UtilManager.fbUtil().calEntroy(aspModels);
			this.processor.setCurrentASPModels(aspModels);
		}
		// Reached both when the cluster stays and after a new cluster is loaded.
		this.processor.setState(this.processor.getReasoningFBState());
	}

	private boolean stopCondition() {
		boolean stopCondition = false;
		if (this.processor.getCurrentCluster() == null) {
			stopCondition = true;
		} else {
			List<ASPModel> aspModels = this.processor.getCurrentASPModels();
			assert (aspModels != null) : "Not initialize yet";
			// Zero models also counts as settled, so the cluster is left without storing a
			// solution.
			stopCondition = (aspModels.size() <= 1);
		}
		return stopCondition;
	}
	
}
