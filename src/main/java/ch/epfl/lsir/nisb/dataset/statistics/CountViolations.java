/*
 * For one dataset, counts the violations a detector finds under each matcher. run loops over every
 * Dataset.MATCHER value and sets it on the shared DataModel. count then gets a detector from
 * UtilManager, runs it on the model's generated graph and returns the result's negSize. Each row
 * holds the dataset name, the matcher, that count and a label built from two FeedbackConfiguration
 * settings.
 */
package ch.epfl.lsir.nisb.dataset.statistics;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class CountViolations {
	public static void main(String... args) {
		testcase6();
	}
	
	/** Thalia */
	public static void testcase1() {
		CountViolations counter = new CountViolations();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.THALIA)));
	}
	
	/** BP old */
	public static void testcase2() {
		CountViolations counter = new CountViolations();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD)));	
	}
	
	/** PO */
	public static void testcase3() {
		CountViolations counter = new CountViolations();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.PURCHASE_ORDER)));
	}
	
	/** University */
	public static void testcase4() {
		CountViolations counter = new CountViolations();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM)));
	}
	
	/** BP */
	public static void testcase5() {
		CountViolations counter = new CountViolations();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER)));
	}
	
	/** WebForm */
	public static void testcase6() {
		CountViolations counter = new CountViolations();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BETTING)));
	}
	
	public void run(DataModel dataModel) {
		// The folder is passed as one piece with a trailing slash, and combinePaths joins it to
		// the file name.
		String csvFile = StringUtil.combinePaths("log/dataset/", "dataset_violations_20121017.csv");
		String[] titles = {"Dataset", "Matcher", "#Violations", "Type"};

		// setMatcher changes the DataModel itself, so when the loop ends the model stays set to
		// the last matcher.
		for (Dataset.MATCHER matcher : Dataset.MATCHER.values()) {
			try {
				// This has to come before count, because count reads getGenGraph from this same
				// model.
				dataModel.setMatcher(matcher);
				
				// The Type column records the two feedback detection settings in force, joined by
				// a single space.
				UtilManager.statisticsUtil().saveGeneral(
						csvFile, titles,
						dataModel.getName(), matcher.toString(), count(dataModel),
						FeedbackConfiguration.CIRCLE_DETECTION.toString() + " " + FeedbackConfiguration.PATH_DETECTION.toString());
			} catch (Exception e) {
				// A failure for one matcher is printed and the loop moves on, so that matcher
				// simply gets no row.
				e.printStackTrace();
			}
		}
	}
	
	private int count(DataModel dataModel) {
		// The detector is requested without mode arguments here, while NetworkFeatureStatistics
		// passes explicit circle and path modes.
		AttCorresps ps = UtilManager.detector().detectMappings(dataModel.getGenGraph());
		return ps.negSize();
	}
}
