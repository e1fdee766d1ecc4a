/*
 * Runs ASP feedback over a dataset's generated mapping network by walking a hypertree
 * decomposition of it top-down. processTopDown sets the global feedback configuration and derives
 * output, temp and CSV paths from the dataset folder. It writes the network as a hypergraph file,
 * has the hypertree tool turn it into a GML tree, and reads that tree back. The tree is then
 * walked by a HyperTreeTopDownVisitor built with the network and an ASP feedback processor, with
 * quality and feedback observers attached. The visitor's model results are saved under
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
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeTopDownVisitor;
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

public class TestFeedbackHyperTreeTopDownProcess {
	
	/**
	 * Default paths; processTopDown replaces both from the dataset folder before they are read.
	 */
	private String tempFolder = "test/hypertree/output/temp";
	private String outputFolder = "test/hypertree/output/";
	/**
	 * Result name passed to saveModels.
	 */
	private String resultName = "evalASP_Perfect_Feedback_HyperTree";	
	
	/**
	 * Runs only testcase5; the other cases have to be called directly.
	 */
	public static void main(String ...args) throws IOException {		
		testcase5();
	}
	
	public static void testcase1() throws IOException {
		TestFeedbackHyperTreeTopDownProcess process = new TestFeedbackHyperTreeTopDownProcess();
		process.processTopDown(new DatasetPurchaseOrder5schemasForHyperTree());
	}
	
	public static void testcase2() throws IOException {
		TestFeedbackHyperTreeTopDownProcess process = new TestFeedbackHyperTreeTopDownProcess();
		process.processTopDown(new DatasetPurchaseOrderForHyperTree());
	}
	
	public static void testcase3() throws IOException {
		TestFeedbackHyperTreeTopDownProcess process = new TestFeedbackHyperTreeTopDownProcess();
		process.processTopDown(new DatasetBusinessPartnerForHyperTree());
	}
	
	public static void testcase4() throws IOException {
		TestFeedbackHyperTreeTopDownProcess process = new TestFeedbackHyperTreeTopDownProcess();
		process.processTopDown(new DatasetBusinessPartner());
	}
	
	public static void testcase5() throws IOException {
		TestFeedbackHyperTreeTopDownProcess process = new TestFeedbackHyperTreeTopDownProcess();
		process.processTopDown(new DatasetBusinessPartnerOld());
	}
	
	/**
	 * Wraps the raw dataset in the DataModel that the pipeline reads from.
	 */
	public void processTopDown(Dataset dataset) throws IOException {
		processTopDown(new DataModel(dataset));
	}
	
	public void processTopDown(DataModel dataset) throws IOException {
		// The ASP feedback selects correspondences by the globally configured feedback type.
		FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);
		// The paths follow the dataset: output under its folder, temp inside output, and the CSV
		// at eval/user_effort.csv.
		outputFolder = StringUtil.combinePaths(dataset.datasetFolder(), "output");
		tempFolder = StringUtil.combinePaths(outputFolder, "temp");
		String csvFileName = StringUtil.combinePaths(outputFolder, "eval", "user_effort.csv");
		//read correspondences		
		GeneralGraph mappingNetwork = dataset.getGenGraph();
		
		//transform to hypergraph file
		String hyperGraphFile = StringUtil.combinePaths(tempFolder, "hypergraph.txt");
		// Held in a local because accept later needs this printer's circle-and-variable data.
		GraphPrinterHypergraph graphWriter = new GraphPrinterHypergraph();
		graphWriter.print(mappingNetwork, hyperGraphFile);
		
		//run hypertree				
		String hyperTreeFile = StringUtil.combinePaths(tempFolder, "hypertree.gml");
		// Depends on the hypergraph file written just above, and produces the GML file read next.
		UtilManager.hyperTreeUtil().runHyperTree(hyperGraphFile, hyperTreeFile);		
		
		//read hypertree
		assert (StringUtil.isFileExist(hyperTreeFile));
		GeneralGraph hyperTree = new GraphReader(hyperTreeFile).getGraph();
		assert (hyperTree != null);				
			
			FeedbackProcessor fbProcessor = FeedbackProcessorFactory.create(
					FeedbackProcessorFactory.FeedbackProcessorType.ASP, dataset);
			HyperTreeTopDownVisitor hptVisitor = new HyperTreeTopDownVisitor(
					mappingNetwork, fbProcessor);
			// Passes false as the third argument, as the bottom-up test does.
			QualityObserver qo = new QualityObserver(dataset, csvFileName, false);
			hptVisitor.addObserver(qo);
			// Both observers are attached before the walk begins.
			hptVisitor.addObserver(new FeedbackObserver(dataset));
			// Walks the tree from the top down, using data from the printer that wrote the
			// hypergraph.
			hyperTree.accept(hptVisitor, graphWriter.getCircleAndVar());
			
			// Saves the visitor's collected models to output/eval, with null as the second
			// argument.
			UtilManager.statisticsUtil().saveModels(hptVisitor.getModelResults(), null, StringUtil.combinePaths(outputFolder, "eval"), resultName);
	}	
}
