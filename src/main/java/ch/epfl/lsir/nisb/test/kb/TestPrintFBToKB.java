/*
 * Exports a dataset's generated graph and simulated feedback on it as text files: a correspondence
 * index, constraints printed by GraphPrinterKB, and literal feedback facts. Both run paths first
 * index every correspondence of the whole graph, then hand that one CorrespondenceIndexing to both
 * printers for each graph they write. runWithCluster splits the graph with a factor-graph cluster
 * builder and writes numbered files per cluster; run writes one set for the whole graph. Feedback
 * comes from a RandomFeedbackGenerator with probability 0.5.
 */
package ch.epfl.lsir.nisb.test.kb;

import ch.epfl.lsir.nisb.algorithms.detector.Detector;
import ch.epfl.lsir.nisb.algorithms.detector.IDetector;
import ch.epfl.lsir.nisb.algorithms.detector.circle.CircleDetector;
import ch.epfl.lsir.nisb.algorithms.detector.parapath.ParaPathDetector;
import ch.epfl.lsir.nisb.algorithms.feedback.io.FeedbackPrinter;
import ch.epfl.lsir.nisb.algorithms.feedback.io.FeedbackPrinterLiteral;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModelBuilder;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinter;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterKB;
import ch.epfl.lsir.nisb.data.index.CorrespondenceIndexing;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class TestPrintFBToKB {

	/**
	 * Used by runOneGraph for every graph or cluster; it is set only in the constructor.
	 */
	private FeedbackBoardGenerator fbGen;

	public TestPrintFBToKB() {
		this.fbGen = new RandomFeedbackGenerator(0.5);
	}

	/**
	 * Only testcase1 runs. testcase2 and testcase3 write the same fixed file names under
	 * test/kbuser/, so running both would overwrite one set of output with the other.
	 */
	public static void main(String... args){
		testcase1();
	}

	public static void testcase1(){
		TestPrintFBToKB instance = new TestPrintFBToKB();
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
		instance.runWithCluster(dataModel, "test/kbuser/cluster/");
	}

	public static void testcase2(){
		TestPrintFBToKB instance = new TestPrintFBToKB();
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
		instance.run(dataModel, "test/kbuser/constraints.txt", "test/kbuser/feedbacks.txt", "test/kbuser/corrIndex.txt");
	}

	public static void testcase3(){
		TestPrintFBToKB instance = new TestPrintFBToKB();
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM);
		instance.run(dataModel, "test/kbuser/constraints.txt", "test/kbuser/feedbacks.txt", "test/kbuser/corrIndex.txt");
	}

	public void runWithCluster(DataModel dataModel, String outputFolder){
		GeneralGraph graph = dataModel.getGenGraph();
		// The index is built over the whole graph, not per cluster, so every cluster's files are
		// printed with the same index.
		CorrespondenceIndexing corrIndex = indexing(graph);
		try {
			String corrIndexFile = StringUtil.combinePaths(outputFolder, "corrIndex.txt");
			// If opening the file fails, for example because the folder does not exist, the
			// exception is printed and the clusters are still written.
			corrIndex.print(new PrintWriter(new BufferedWriter(new FileWriter(corrIndexFile))));
		} catch (IOException e) {
			e.printStackTrace();
		}

		ClusterGraphModelBuilder builder = new ClusterGraphModelBuilder(ClusterGraphModelBuilder.CLUSTER_TYPE.FACTORGRAPH);
		ClusterGraphModel clusterModel = builder.build(graph);

		List<GeneralGraph> clusters = clusterModel.getClusterGraphs();
		// Cluster i writes constraints<i>.txt and feedbacks<i>.txt. With three clusters, the
		// folder gets constraints0 to constraints2 and feedbacks0 to feedbacks2 beside
		// corrIndex.txt.
		for(int i=0; i<clusters.size(); i++){
			GeneralGraph cluster = clusters.get(i);
			String constraintFile = StringUtil.combinePaths(outputFolder, "constraints"+i+".txt");
			String fbFile = StringUtil.combinePaths(outputFolder, "feedbacks"+i+".txt");
			this.runOneGraph(dataModel, cluster, constraintFile, fbFile, corrIndex);
		}
	}

	/**
	 * Single-graph variant: the whole generated graph is the only unit, and the caller names all
	 * three files.
	 */
	public void run(DataModel dataModel, String constraintFile, String fbFile, String corrIndexFile) {

		GeneralGraph graph = dataModel.getGenGraph();
		CorrespondenceIndexing corrIndex = indexing(graph);
		try {
			corrIndex.print(new PrintWriter(new BufferedWriter(new FileWriter(corrIndexFile))));
		} catch (IOException e) {
			e.printStackTrace();
		}

		runOneGraph(dataModel, graph, constraintFile, fbFile, corrIndex);
	}

	/**
	 * Adds the full ID of each correspondence in iterator order. Which value each ID is given is
	 * decided inside CorrespondenceIndexing.
	 */
	public CorrespondenceIndexing indexing(GeneralGraph graph){
		CorrespondenceIndexing corrIndex = new CorrespondenceIndexing();
		MappingIterator mItr = graph.mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			corrIndex.addValue(corr.getMappingTargetFullID());
		}
		return corrIndex;
	}

	/**
	 * Writes constraints and then feedback for one graph. A new detector and printers are made per
	 * call; only corrIndex is shared across calls.
	 */
	private void runOneGraph(DataModel dataModel, GeneralGraph cluster, String constraintFile, String fbFile, CorrespondenceIndexing corrIndex){
		IDetector detector = new Detector(CircleDetector.CIRCLE_MODE.FULL, ParaPathDetector.PATHMODE.NONE);
		GraphPrinter gPrinter = new GraphPrinterKB(detector, corrIndex);

		try {
			// An IOException from opening or printing is only printed and does not stop the
			// feedback step. The finally block flushes whatever was written.
			gPrinter.setWriter(constraintFile, false, true);
			gPrinter.print(cluster);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			gPrinter.flush();
		}


		// Only correspondences in cluster receive facts, but each is judged against the full
		// golden graph of the dataset.
		FeedbackBoard fbBoard = this.fbGen.simulate(cluster, dataModel.getGoldenGraph());
		FeedbackPrinter fbPrinter = new FeedbackPrinterLiteral(corrIndex);
		try {
			fbPrinter.setWriter(fbFile, false, true);
			fbPrinter.print(fbBoard);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			fbPrinter.flush();
		}
	}
}
