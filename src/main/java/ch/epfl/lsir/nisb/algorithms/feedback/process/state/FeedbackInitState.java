/*
 * Starts feedback for the processor's current cluster. It copies feedback types already on the
 * board onto the cluster's mapping targets, then writes the cluster as a Prolog file and runs DLV
 * on it with the dataset's rule file. It loads the result as ASP models set against the golden
 * cluster and hands control to FeedbackOneCluster. Each state runs the next by calling
 * fp.runFeedback(), so the whole chain of states runs inside this one call.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process.state;

import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackASPProcessor;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterPrologInteger;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.List;
import java.util.Map;

public class FeedbackInitState extends FeedbackState {

	public FeedbackInitState(FeedbackASPProcessor stateContext) {
		super(stateContext);
	}

	@Override
	public void runFeedback() {
		// Runs before init(), so the cluster already carries the board's feedback types when
		// init() prints and solves it.
		updateFeedbackInfo();
		init();
		fp.setState(new FeedbackOneCluster(fp));
		fp.runFeedback();
	}

	private void init() {
		GeneralGraph cluster = fp.getCluster();
		DataModel dataset = fp.getDataset();
		// Find Golden Model
		fp.setGoldenModel(findGoldenModel(cluster));
		String plFileName = StringUtil.generatePLFileName(
				dataset.clusterFolder(), cluster.getId());
		String solutionFileName = StringUtil.generateSolutionFileName(
				dataset.solutionFolder(), cluster.getId());
		new GraphPrinterPrologInteger(true).print(cluster, plFileName);

		// Times only the DLV run; the label carries the Prolog file name and the cluster's mapping
		// size.
		UtilManager.timer().startTimer();
		UtilManager.aspUtil().runDLV(dataset.dlvPath(), plFileName,
				dataset.ruleFile(), solutionFileName);
		UtilManager.timer().stopTimer(
				"dlvmingw",
				plFileName
						+ "_size="
						+ cluster.getMappingSize());

		List<GeneralGraph> models = UtilManager.fbUtil().loadOneModel(cluster,
				solutionFileName);
		fp.setAspModels(UtilManager.fbUtil().createASPModels(models,
				cluster, fp.getGoldenModel(), 0));
		fp.calEntroy(fp.getAspModels());
		fp.startFeedback();
	}

	private void updateFeedbackInfo() {
		// With no board, or an empty one, there is nothing to copy, so the mappings keep their
		// current feedback types.
		if (fp.getFeedbackedCorrespondences() == null
				|| fp.getFeedbackedCorrespondences().isEmpty())
			return;
		GeneralGraph cluster = fp.getCluster();
		FeedbackBoard feedbackBoard = fp.getFeedbackedCorrespondences();
		Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(cluster);
		for (MappingTarget mapping : mappings.values()) {
			String fullMappingID = GraphUtil.generateFullMappingID(mapping);
			// Matches by full mapping ID; board entries whose ID is not among the cluster's
			// mappings are ignored.
			if (feedbackBoard.contains(fullMappingID)) {
				Integer feedbackType = feedbackBoard
						.getFeedbackType(fullMappingID);
				assert feedbackType != null;
				mapping.getFeedbackInfo().setType(feedbackType);
			}
		}
	}

	private GeneralGraph findGoldenModel(GeneralGraph cluster) {
		DataModel dataset = fp.getDataset();
		GeneralGraph goldenGraph = dataset.getGoldenGraph();
		return UtilManager.graphBuilder().findGoldenCluster(goldenGraph,
				cluster);
	}

}
