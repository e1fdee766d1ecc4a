/*
 * Runs ASP feedback over a dataset's generated mapping network by walking a hypertree
 * decomposition of it with the plain HyperTreeVisitor. process sets the global feedback
 * configuration and derives its output, temp and eval paths from the dataset folder. It writes the
 * network as a hypergraph file, runs the hypertree tool, and reads back the GML tree. The tree is
 * then walked by a visitor holding the network and an ASP feedback processor, with quality and
 * feedback observers attached. The collected model results are saved under output/eval. main runs
 * only testcase5.
 */
package ch.epfl.lsir.nisb.test.hypertree;

import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessorFactory;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.observer.FeedbackObserver;
import ch.epfl.lsir.nisb.data.graph.observer.QualityObserver;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterHypergraph;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeVisitor;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBusinessPartner;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerForHyperTree;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerOld;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrder5schemasForHyperTree;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrderForHyperTree;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphReader;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;

public class TestFeedbackHyperTreeProcess {
	
	/**
	 * Default folder paths; process replaces both from the dataset folder before reading them.
	 */
	private String tempFolder = "test/hypertree/output/temp";
	private String outputFolder = "test/hypertree/output/";
	/**
	 * Name passed to saveModels for the stored results.
	 */
	private String resultName = "evalASP_Perfect_Feedback_HyperTree";	
	
	/**
	 * Runs only testcase5; other cases are run by calling them directly.
	 */
	public static void main(String ...args) throws IOException {		
		testcase5();
	}
	
	public static void testcase1() throws IOException {
		TestFeedbackHyperTreeProcess process = new TestFeedbackHyperTreeProcess();
		process.process(new DatasetPurchaseOrder5schemasForHyperTree());
	}
	
	public static void testcase2() throws IOException {
		TestFeedbackHyperTreeProcess process = new TestFeedbackHyperTreeProcess();
		process.process(new DatasetPurchaseOrderForHyperTree());
	}
	
	public static void testcase3() throws IOException {
		TestFeedbackHyperTreeProcess process = new TestFeedbackHyperTreeProcess();
		process.process(new DatasetBusinessPartnerForHyperTree());
	}
	
	public static void testcase4() throws IOException {
		TestFeedbackHyperTreeProcess process = new TestFeedbackHyperTreeProcess();
		process.process(new DatasetBusinessPartner());
	}
	
	public static void testcase5() throws IOException {
		TestFeedbackHyperTreeProcess process = new TestFeedbackHyperTreeProcess();
		process.process(new DatasetBusinessPartnerOld());
	}
	
	/**
	 * Wraps the raw dataset in a DataModel so the same pipeline serves both entry points.
	 */
	public void process(Dataset dataset) throws IOException {
		process(new DataModel(dataset));
	}
	
	public void process(DataModel dataset) throws IOException {
		// The ASP feedback selects correspondences by the globally configured feedback type.
		FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);
		// Folders follow the dataset: output under the dataset folder, temp under output, and the
		// CSV at eval/user_effort.csv under output.
		outputFolder = StringUtil.combinePaths(dataset.datasetFolder(), "output");
		tempFolder = StringUtil.combinePaths(outputFolder, "temp");
		String csvFileName = StringUtil.combinePaths(outputFolder, "eval", "user_effort.csv");
		//read correspondences		
		GeneralGraph mappingNetwork = dataset.getGenGraph();
		
		//transform to hypergraph file
		String hyperGraphFile = StringUtil.combinePaths(tempFolder, "hypergraph.txt");
		// The printer instance is reused later, because its getCircleAndVar result goes into the
		// tree walk.
		GraphPrinterHypergraph graphWriter = new GraphPrinterHypergraph();
		graphWriter.print(mappingNetwork, hyperGraphFile);
		
		//run hypertree				
		String hyperTreeFile = StringUtil.combinePaths(tempFolder, "hypertree.gml");
		// The hypertree tool reads the hypergraph file written above, so the print call has to
		// come first.
		UtilManager.hyperTreeUtil().runHyperTree(hyperGraphFile, hyperTreeFile);		
		
		//read hypertree
		assert (StringUtil.isFileExist(hyperTreeFile));
		GeneralGraph hyperTree = new GraphReader(hyperTreeFile).getGraph();
		assert (hyperTree != null);				
			
			FeedbackProcessor fbProcessor = FeedbackProcessorFactory.create(
					FeedbackProcessorFactory.FeedbackProcessorType.ASP, dataset);
			HyperTreeVisitor hptVisitor = new HyperTreeVisitor(
					mappingNetwork, fbProcessor);

			// Passes true as the third argument, as the BFS test does; the bottom-up and top-down
			// tests pass false.
			QualityObserver qo = new QualityObserver(dataset, csvFileName, true);
			hptVisitor.addObserver(qo);
			// Observers are added before accept so they are registered for the whole walk.
			hptVisitor.addObserver(new FeedbackObserver(dataset));
			// Walks the decomposition with the circle-and-variable data from the printer that
			// produced the hypergraph.
			hyperTree.accept(hptVisitor, graphWriter.getCircleAndVar());
			
			// Saves the visitor's model results to output/eval, with null as the second argument.
			UtilManager.statisticsUtil().saveModels(hptVisitor.getModelResults(), null, StringUtil.combinePaths(outputFolder, "eval"), resultName);
	}	
}
