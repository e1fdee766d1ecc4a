/*
 * Runs ASP feedback over a dataset's generated mapping network by walking a hypertree
 * decomposition of it bottom-up. processBottomUp sets the global feedback configuration and
 * derives its folders from the dataset. It writes the network as a hypergraph file, runs the
 * hypertree tool on it, and reads back the resulting GML tree. The tree is then walked by a
 * HyperTreeBottomUpVisitor built with the network and an ASP feedback processor, with a quality
 * observer and a feedback observer attached. The visitor's model results are saved under
 * output/eval. main runs only testcase5.
 */
package ch.epfl.lsir.nisb.test.hypertree;

import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackProcessorFactory;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.observer.FeedbackObserver;
import ch.epfl.lsir.nisb.data.graph.observer.QualityObserver;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterHypergraph;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeBottomUpVisitor;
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

public class TestFeedbackHyperTreeBottomUpProcess {
	
	/**
	 * Default folder paths; processBottomUp overwrites both from the dataset folder before reading
	 * them.
	 */
	private String tempFolder = "test/hypertree/output/temp";
	private String outputFolder = "test/hypertree/output/";
	/**
	 * Name under which saveModels stores the visitor's results in the eval folder; the other
	 * hypertree feedback tests use the same value.
	 */
	private String resultName = "evalASP_Perfect_Feedback_HyperTree";	
	
	/**
	 * Runs only testcase5; each other test case must be called directly.
	 */
	public static void main(String ...args) throws IOException {		
		testcase5();
	}
	
	public static void testcase1() throws IOException {
		TestFeedbackHyperTreeBottomUpProcess process = new TestFeedbackHyperTreeBottomUpProcess();
		process.processBottomUp(new DatasetPurchaseOrder5schemasForHyperTree());
	}
	
	public static void testcase2() throws IOException {
		TestFeedbackHyperTreeBottomUpProcess process = new TestFeedbackHyperTreeBottomUpProcess();
		process.processBottomUp(new DatasetPurchaseOrderForHyperTree());
	}
	
	public static void testcase3() throws IOException {
		TestFeedbackHyperTreeBottomUpProcess process = new TestFeedbackHyperTreeBottomUpProcess();
		process.processBottomUp(new DatasetBusinessPartnerForHyperTree());
	}
	
	public static void testcase4() throws IOException {
		TestFeedbackHyperTreeBottomUpProcess process = new TestFeedbackHyperTreeBottomUpProcess();
		process.processBottomUp(new DatasetBusinessPartner());
	}
	
	public static void testcase5() throws IOException {
		TestFeedbackHyperTreeBottomUpProcess process = new TestFeedbackHyperTreeBottomUpProcess();
		process.processBottomUp(new DatasetBusinessPartnerOld());
	}
	
	/**
	 * Wraps the raw dataset in a DataModel, which supplies the graphs and folder the pipeline
	 * reads.
	 */
	public void processBottomUp(Dataset dataset) throws IOException {
		processBottomUp(new DataModel(dataset));
	}
	
	public void processBottomUp(DataModel dataset) throws IOException {
		// The ASP feedback selects correspondences by the globally configured feedback type.
		FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);
		// The output folder is the dataset folder joined with output, temp sits inside it, and the
		// quality CSV is eval/user_effort.csv under output.
		outputFolder = StringUtil.combinePaths(dataset.datasetFolder(), "output");
		tempFolder = StringUtil.combinePaths(outputFolder, "temp");
		String csvFileName = StringUtil.combinePaths(outputFolder, "eval", "user_effort.csv");
		//read correspondences		
		GeneralGraph mappingNetwork = dataset.getGenGraph();
		
		//transform to hypergraph file
		String hyperGraphFile = StringUtil.combinePaths(tempFolder, "hypergraph.txt");
		// Kept in a local because the same printer's getCircleAndVar result is handed to the tree
		// walk further down.
		GraphPrinterHypergraph graphWriter = new GraphPrinterHypergraph();
		graphWriter.print(mappingNetwork, hyperGraphFile);
		
		//run hypertree				
		String hyperTreeFile = StringUtil.combinePaths(tempFolder, "hypertree.gml");
		// Must follow the print call, since the tool reads the hypergraph file just written and
		// writes the GML tree that is read next.
		UtilManager.hyperTreeUtil().runHyperTree(hyperGraphFile, hyperTreeFile);		
		
		//read hypertree
		assert (StringUtil.isFileExist(hyperTreeFile));
		GeneralGraph hyperTree = new GraphReader(hyperTreeFile).getGraph();
		assert (hyperTree != null);				
			
			FeedbackProcessor fbProcessor = FeedbackProcessorFactory.create(
					FeedbackProcessorFactory.FeedbackProcessorType.ASP, dataset);
			HyperTreeBottomUpVisitor hptVisitor = new HyperTreeBottomUpVisitor(
					mappingNetwork, fbProcessor);

			// The third argument is false here, as in the top-down test, while the plain and BFS
			// tests pass true.
			QualityObserver qo = new QualityObserver(dataset, csvFileName, false);
			// Both observers are registered before accept, so they are in place for the whole
			// walk.
			hptVisitor.addObserver(qo);
			hptVisitor.addObserver(new FeedbackObserver(dataset));
			
			// The walk visits the tree from the bottom up, with the circle-and-variable data kept
			// by the printer that wrote the hypergraph.
			hyperTree.accept(hptVisitor, graphWriter.getCircleAndVar());
			
			// Stores the models the visitor gathered during the walk; the second argument is
			// passed as null.
			UtilManager.statisticsUtil().saveModels(hptVisitor.getModelResults(), null, StringUtil.combinePaths(outputFolder, "eval"), resultName);
	}	
}
