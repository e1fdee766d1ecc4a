/*
 * Walks a hypertree decomposition of a dataset's generated mapping network top-down, in
 * breadth-first order, checking it against the golden mapping. processTopDown sets the global
 * feedback configuration and derives its paths from the dataset folder. It writes the generated
 * network as a hypergraph file, runs the hypertree tool, and reads back the GML tree. Unlike the
 * other feedback tests, it builds no feedback processor; the visitor gets the data model and both
 * graphs. Quality and feedback observers watch the walk, and the model results are saved under
 * output/eval.
 */
package ch.epfl.lsir.nisb.test.hypertree;

import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.observer.FeedbackObserver;
import ch.epfl.lsir.nisb.data.graph.observer.QualityObserver;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterHypergraph;
import ch.epfl.lsir.nisb.data.graph.visitor.HyperTreeTopDownBFSVisitor;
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

public class TestFeedbackHyperTreeTopDownBFSProcess {
	
	/**
	 * Default paths; processTopDown overwrites both from the dataset folder first.
	 */
	private String tempFolder = "test/hypertree/output/temp";
	private String outputFolder = "test/hypertree/output/";
	/**
	 * Name under which the results are saved.
	 */
	private String resultName = "evalASP_Perfect_Feedback_HyperTree";	
	
	/**
	 * Runs only testcase5; other cases are run by calling them directly.
	 */
	public static void main(String ...args) throws IOException {		
		testcase5();
	}
	
	public static void testcase1() throws IOException {
		TestFeedbackHyperTreeTopDownBFSProcess process = new TestFeedbackHyperTreeTopDownBFSProcess();
		process.processTopDown(new DatasetPurchaseOrder5schemasForHyperTree());
	}
	
	public static void testcase2() throws IOException {
		TestFeedbackHyperTreeTopDownBFSProcess process = new TestFeedbackHyperTreeTopDownBFSProcess();
		process.processTopDown(new DatasetPurchaseOrderForHyperTree());
	}
	
	public static void testcase3() throws IOException {
		TestFeedbackHyperTreeTopDownBFSProcess process = new TestFeedbackHyperTreeTopDownBFSProcess();
		process.processTopDown(new DatasetBusinessPartnerForHyperTree());
	}
	
	public static void testcase4() throws IOException {
		TestFeedbackHyperTreeTopDownBFSProcess process = new TestFeedbackHyperTreeTopDownBFSProcess();
		process.processTopDown(new DatasetBusinessPartner());
	}
	
	public static void testcase5() throws IOException {
		TestFeedbackHyperTreeTopDownBFSProcess process = new TestFeedbackHyperTreeTopDownBFSProcess();
		process.processTopDown(new DatasetBusinessPartnerOld());
	}
	
	/**
	 * Wraps the dataset in a DataModel, which provides the generated graph, the golden graph and
	 * the folder.
	 */
	public void processTopDown(Dataset dataset) throws IOException {
		processTopDown(new DataModel(dataset));
	}
	
	/**
	 * Needs both the generated and the golden graph of the dataset; the other tests read only the generated one.
	 */
	public void processTopDown(DataModel dataset) throws IOException {
		// The ASP feedback selects correspondences by the globally configured feedback type.
		FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);
		// Output goes under the dataset folder, temp under output, and the CSV at
		// eval/user_effort.csv under output.
		outputFolder = StringUtil.combinePaths(dataset.datasetFolder(), "output");
		tempFolder = StringUtil.combinePaths(outputFolder, "temp");
		String csvFileName = StringUtil.combinePaths(outputFolder, "eval", "user_effort.csv");
		//read correspondences		
		GeneralGraph mappingNetwork = dataset.getGenGraph();
		
		//transform to hypergraph file
		String hyperGraphFile = StringUtil.combinePaths(tempFolder, "hypergraph.txt");
		// This printer is kept because its getCircleAndVar result is passed to accept later.
		GraphPrinterHypergraph graphWriter = new GraphPrinterHypergraph();
		graphWriter.print(mappingNetwork, hyperGraphFile);
		
		//run hypertree				
		String hyperTreeFile = StringUtil.combinePaths(tempFolder, "hypertree.gml");
		// Has to run after the print call, since the tool takes the hypergraph file as input and
		// writes the GML tree.
		UtilManager.hyperTreeUtil().runHyperTree(hyperGraphFile, hyperTreeFile);		
		
		//read hypertree
		assert (StringUtil.isFileExist(hyperTreeFile));
		GeneralGraph hyperTree = new GraphReader(hyperTreeFile).getGraph();
		assert (hyperTree != null);				
		
		// The golden graph is given to the visitor together with the generated one; no feedback
		// processor is made in this test.
		GeneralGraph goldenMapping = dataset.getGoldenGraph();
		HyperTreeTopDownBFSVisitor hptVisitor = new HyperTreeTopDownBFSVisitor(dataset, mappingNetwork, goldenMapping);

		// Passes true as the third argument, as the plain hypertree test does.
		hptVisitor.addObserver(new QualityObserver(dataset, csvFileName, true));
		hptVisitor.addObserver(new FeedbackObserver(dataset));
		
		// Walks the tree with the circle-and-variable data kept by the printer that wrote the
		// hypergraph file.
		hyperTree.accept(hptVisitor, graphWriter.getCircleAndVar());			
		// Stores the visitor's model results in the eval folder, with null as the second argument.
		UtilManager.statisticsUtil().saveModels(hptVisitor.getModelResults(), null,
				StringUtil.combinePaths(outputFolder, "eval"), resultName);
	}
		
}
