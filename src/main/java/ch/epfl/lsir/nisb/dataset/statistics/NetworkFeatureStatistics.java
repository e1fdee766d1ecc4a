/*
 * For each matcher and threshold, counts the violations and satisfactions a detector finds in
 * fixed circle and path modes. run sets the matcher on the shared DataModel and then steps the
 * threshold from 0.2 by 0.1. At each step, countViolation and countSatisfaction each get a
 * detector from UtilManager and run detectMappings on the model's generated graph. countViolation
 * reads negSize, and countSatisfaction reads the positive size of the circles. Each row also names
 * both modes and goes to a CSV under the model's evaluation folder.
 */
package ch.epfl.lsir.nisb.dataset.statistics;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.detector.circle.CircleDetector;
import ch.epfl.lsir.nisb.algorithms.detector.parapath.ParaPathDetector;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class NetworkFeatureStatistics {
	public static void main(String... args) {
		testcase5();
	}
	
	/** Thalia */
	public static void testcase1() {
		NetworkFeatureStatistics counter = new NetworkFeatureStatistics();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.THALIA)));
	}
	
	/** BP old */
	public static void testcase2() {
		NetworkFeatureStatistics counter = new NetworkFeatureStatistics();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD)));	
	}
	
	/** PO */
	public static void testcase3() {
		NetworkFeatureStatistics counter = new NetworkFeatureStatistics();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.PURCHASE_ORDER)));
	}
	
	/** University */
	public static void testcase4() {
		NetworkFeatureStatistics counter = new NetworkFeatureStatistics();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM)));
	}
	
	/** BP */
	public static void testcase5() {
		NetworkFeatureStatistics counter = new NetworkFeatureStatistics();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER)));
	}
	
	public void run(DataModel dataModel) {
		String csvFile = StringUtil.combinePaths(dataModel.evalFolder(), "dataset_networkfeature_statistics.csv");
		String[] titles = {"Dataset", "Matcher", "Threshold", "#Violations", "#Satisfactions", "Detector"};
		
		// Both modes are fixed for the whole run, and they are also written into the Detector
		// column so rows from other mode choices can be told apart.
		CircleDetector.CIRCLE_MODE cMode = CircleDetector.CIRCLE_MODE.FULL;
		ParaPathDetector.PATHMODE pMode = ParaPathDetector.PATHMODE.SHUANG;
		
		// Here the matcher is the outer loop and the threshold the inner one, the reverse of
		// MultiMatcherSupportStatistics, so rows come out grouped by matcher.
		for (Dataset.MATCHER matcher : Dataset.MATCHER.values()) {
			try {
				dataModel.setMatcher(matcher);
				
				// Stepping 0.1 from 0.2 gives 0.20, 0.30 and so on up to 0.80, provided the
				// mathUtil comparison accepts the drifted final sum.
				for (double threshold = 0.2; UtilManager.mathUtil().isLessOrEqual(threshold, 0.8); threshold += 0.1) {
					dataModel.setThreshold(threshold);
					
					// Array elements are evaluated left to right, so countViolation runs before
					// countSatisfaction. Each runs detection afresh on the graph, which means
					// detection happens twice for every threshold.
					Object[] values = {dataModel.getName(),
									   matcher.toString(),
									   String.format("%.2f", threshold),
									   countViolation(dataModel, cMode, pMode),
									   countSatisfaction(dataModel, cMode, pMode),
									   cMode.toString() + " " + pMode.toString()};
					
					UtilManager.statisticsUtil().saveGeneral(csvFile, titles, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private int countViolation(DataModel dataModel, CircleDetector.CIRCLE_MODE cMode, ParaPathDetector.PATHMODE pMode) {
		AttCorresps ps = UtilManager.detector(cMode, pMode).detectMappings(dataModel.getGenGraph());
		// The violation count is negSize taken over the whole detector result.
		return ps.negSize();
	}
	
	private int countSatisfaction(DataModel dataModel, CircleDetector.CIRCLE_MODE cMode, ParaPathDetector.PATHMODE pMode) {
		AttCorresps ps = UtilManager.detector(cMode, pMode).detectMappings(dataModel.getGenGraph());
		// Satisfactions are counted only from the circles part of the result, through its posSize.
		return ps.getCircles().posSize();
	}
}
