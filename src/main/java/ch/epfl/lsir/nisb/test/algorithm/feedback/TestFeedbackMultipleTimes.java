/*
 * Builds one generated-graph and one golden-graph DataAccess. For each txt file in the 3nodes
 * folder, it points both at that node file and reloads their micro mappings. It then runs a new
 * TestFeedbackSimulateProcessor on those mappings, loading the golden graph before clustering and
 * running.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetPurchaseOrder;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;

/**
 * Runs the feedback simulation once for each node file in the dataset's
 * 3-node graph folder.
 */
public class TestFeedbackMultipleTimes {

	private Dataset dataset;
	
	public static void main(String... args) {
		TestFeedbackMultipleTimes test = new TestFeedbackMultipleTimes();
		test.run();
	}

	public void run() {
		dataset = new DatasetPurchaseOrder();
		DataAccess genDAO = new DataAccess(dataset.genXML());
		DataAccess goldenDAO = new DataAccess(dataset.goldenXML());
		
		String nodeFolder = StringUtil.combinePaths(dataset.datasetFolder(), "graph", "3nodes");
		for (File nodeFile : UtilManager.fileUtil().listFiles(nodeFolder, "txt")) {
			// nodeFile must be set before getMicroMapping below, since both access objects are
			// reused across files.
			genDAO.getConfig().getParameters().setValue("nodeFile", nodeFile.getPath());
			goldenDAO.getConfig().getParameters().setValue("nodeFile", nodeFile.getPath());
			// A new runner per file keeps no clusters or graphs from the previous file. The runner
			// asserts three nodes when assertions are on.
			TestFeedbackSimulateProcessor runner = new TestFeedbackSimulateProcessor(-35, -8000, dataset);
			runner.loadGoldenMapping(goldenDAO.getMicroMapping());
			runner.clusterFactorGraph(genDAO.getMicroMapping());
			runner.run();
		}
	}
}
