package ch.epfl.lsir.nisb.ambiguity;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Compares the ambiguous correspondences found in positive circles with all
 * ambiguous correspondences for a range of delta values and writes the
 * results to a CSV file.
 */
public class CorrectCircleBasedAmbiguityCSV {
	/** the number of ambiguity */
	private int ambiguityCount = -11;
	
	/** the number of ambiguous correspondences in positive circles */
	private int circleCount = -11;
	
	/** the number of correct ambiguous correspondences in positive circles */
	private int correctCount = -11;

	/**
	 * Only the third case runs; the first two are kept for switching datasets by hand.
	 */
	public static void main(String... args) {
		testcase3();
	}
	
	public static void testcase1() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
		CorrectCircleBasedAmbiguityCSV csv = new CorrectCircleBasedAmbiguityCSV();
		csv.runVariousParameters(dataModel);
	}
	
	public static void testcase2() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
		CorrectCircleBasedAmbiguityCSV csv = new CorrectCircleBasedAmbiguityCSV();
		csv.runVariousParameters(dataModel);
	}
	
	public static void testcase3() {
		DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM);
		CorrectCircleBasedAmbiguityCSV csv = new CorrectCircleBasedAmbiguityCSV();
		csv.runVariousParameters(dataModel);
	}
	
	
	// ======================== CSV lists ========================
	private double theta = 0.4;
	private int topK = 1000000;
	
	/**
	 * This starting value is overwritten by runVariousParameters, which always resets it to 0.05
	 * before looping.
	 */
	private double delta = 0.3; // start from delta = 0.05
	
	// ================// ================// ================

	public void runVariousParameters(DataModel dataModel) {
		delta = 0.05;
		// The comparison goes through mathUtil rather than a plain <= because repeated += 0.05
		// drifts, so the sixth step lands near 0.3 rather than exactly on it; the loop is meant to
		// run for 0.05, 0.10, ..., 0.30, six rows in all.
		while(UtilManager.mathUtil().isLessOrEqual(delta, 0.3)) {
			runWithPrecision(dataModel);
			
			delta += 0.05;
		}
	}
	
	/**
	 * Each call appends one CSV row for the current delta, theta and topK; the graph is fetched
	 * afresh from the data model each time.
	 */
	public void runWithPrecision(DataModel dataModel) {
		GeneralGraph graph = dataModel.getGenGraph();
		System.out.println("Directed Gen graph: " + graph.getMappingSize());
		System.out.println("Undirected Gen graph: " + graph.getMappingSizeUndirected());
		GeneralGraph goldenGraph = dataModel.getGoldenGraph();
		// Count all cycles(road 1)
		this.countInAllCircles(graph, goldenGraph, false);
		// Count all ambiguity(road 2)
		int countAllAmbiguity = this.countAllAmbiguity(graph, false);
		// Write results to a csv file
		String[] titles = {"Delta", "Context Correctness(#Corrects/#Ambiguity)", "Context Gain(Efficiency - Correctness)", "Context Efficiency(#Circles/#Ambiguity)",
					"#Circles", "#Corrects", "#Ambiguity", "Threshold", "TopK"};		
		// countInAllCircles must run before this point, since it is what sets circleCount and
		// correctCount; with zero ambiguity both ratios become NaN or infinity instead of
		// throwing.
		ambiguityCount = countAllAmbiguity;
		double correctness = correctCount / (double) ambiguityCount;
		double efficiency = circleCount / (double) ambiguityCount;
		Object[] values = {String.format("%.2f", delta), correctness, efficiency - correctness, efficiency,
						circleCount, correctCount, ambiguityCount, String.format("%.2f", theta), topK};
		String csvFile = StringUtil.combinePaths(dataModel.evalFolder(), "ambiguity_detection.csv");
		UtilManager.statisticsUtil().saveGeneral(csvFile, titles, values);
	}
	
	/**
	 * RQ: Undirected(Don't care about the direction in terms of effectiveness)
	 * @param directed - to determine the increased ambiguity detected
	 * @return the number of ambiguity in the system
	 */
	private int countAllAmbiguity(GeneralGraph graph, boolean directed) {
		// Collecting full IDs in a set counts each ambiguous correspondence once even if it is
		// reached through several edges.
		Set<String> undirectedCorrs = new HashSet<String>(); 	// #Ambiguity may be equal to this directly
		
		// ====== Countable Corrs ======
		int countAll = 0;
		for(Edge edge : graph.getEdges().values()) {
			for(MappingTarget corr : edge.getMappings().values()) {
				int count = this.countResolve(corr);
				countAll += count;
				
				// Only ambiguous correspondences (countResolve returned 1) enter the undirected
				// set.
				if(count == 1) undirectedCorrs.add(corr.getMappingTargetFullID());
			}
		}
		
		int res;
		// With directed set, every visit counts, so the same correspondence reached twice adds 2.
		if(directed) res = countAll;
		else res = undirectedCorrs.size();
		
		
		System.out.println("#Ambiguity directed: " + countAll);
		System.out.println("#Ambiguity undirected: " + undirectedCorrs.size());
		
		return res;
	}
	
	/**
	 * @param directed - to determine the increased circles detected
	 * @return the number of all valid circle parts
	 */
	private int countInAllCircles(GeneralGraph graph, GeneralGraph goldenGraph, boolean directed) {
		// ====== Detect Circles ======
		AttCorresps detected = UtilManager.detector().detectMappings(graph);
		// Sets deduplicate correspondences that appear in more than one positive circle or more
		// than once in one circle.
		Set<String> undirectedCorrs = new HashSet<String>(); 	// #Ambiguity may be equal to this directly
		Set<String> undirectedCorrects = new HashSet<String>();
		
		// ====== Countable Corrs ======
		int countInAllCircle = 0, correctNum = 0;
		for(MicroMappingCircle correctCircle : detected.getCircles().getPosCircles()) {
			int countInOneCircle = 0;
			for(String mappingTargetID : correctCircle.getAttSeq()) {
				// Circle sequences hold IDs, so each one is looked up in the generated graph to
				// reach its candidate targets.
				MappingTarget corr = GraphUtil.getMappingTargetByID(mappingTargetID, graph);
				int count = this.countResolve(corr);
				countInOneCircle += count;
				
				// 1. Build undirected Map
				if(count == 1) {
					undirectedCorrs.add(corr.getMappingTargetFullID());
					// 考虑了正反的答案 correct 的
					int checkCorrect = GraphUtil.checkCorrectWithGroupBothWay(goldenGraph, corr.getMappingTargetFullID());
					// A result of 2 is the only value counted as correct here; other results leave
					// the correspondence counted as ambiguous but not correct.
					if(checkCorrect == 2) {
						// correctNum counts every visit, so it can exceed the size of
						// undirectedCorrects when a correspondence recurs across circles.
						correctNum ++;
						undirectedCorrects.add(corr.getMappingTargetFullID());
					}
				}
			}
			countInAllCircle += countInOneCircle;
		}
		System.out.println(this.getClass() + ": case\t" + countInAllCircle + ", correct\t" + correctNum);
		// 2. Calculate the number of these correspondence in the undirected system
		System.out.println(this.getClass() + ": undirected case\t" + undirectedCorrs.size() + ", undirected correct\t" + undirectedCorrects.size());
		// With no ambiguous correspondence in any positive circle this prints NaN (0/0.0) rather
		// than failing.
		System.out.println(this.getClass() + ": undirected precision\t" + (undirectedCorrects.size() / (double) undirectedCorrs.size()));
		
		// These fields are this method's real output for runWithPrecision; the return value is
		// ignored there.
		circleCount = undirectedCorrs.size();
		correctCount = undirectedCorrects.size();
		
		int res;
		if(directed) res = countInAllCircle;
		else res = undirectedCorrs.size();
	
		return res;
	}
	
	private int countResolve(MappingTarget corr) {
		Map<String, MappingTarget.MappingInfo> neighbors = corr.getCandidateTargets(theta, topK, delta);
		// A correspondence is ambiguous when at least two candidate targets survive theta, topK
		// and delta; the result is 0 or 1, never a count of candidates.
		int count = neighbors.size() >= 2 ? 1 : 0;
		return count;
	}

}
