/*
 * Counts the correspondences each matcher produces at each threshold, and how many the first two
 * matcher results share. For each threshold, run sets every matcher and the threshold on one
 * DataModel and reads all correspondences of its generated graph. It writes a row with that count
 * and keeps the collection. After the matcher loop, it writes a "Both" row with the size of the
 * intersection of the first two kept collections. All rows go to a CSV in the model's evaluation
 * folder.
 */
package ch.epfl.lsir.nisb.dataset.statistics;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultiMatcherSupportStatistics {
	public static void main(String... args) {
		testcase4();
	}
	
	/** Thalia */
	public static void testcase1() {
		MultiMatcherSupportStatistics counter = new MultiMatcherSupportStatistics();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.THALIA)));
	}
	
	/** BP old */
	public static void testcase2() {
		MultiMatcherSupportStatistics counter = new MultiMatcherSupportStatistics();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD)));
	}
	
	/** PO */
	public static void testcase3() {
		MultiMatcherSupportStatistics counter = new MultiMatcherSupportStatistics();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.PURCHASE_ORDER)));
	}
	
	/** University */
	public static void testcase4() {
		MultiMatcherSupportStatistics counter = new MultiMatcherSupportStatistics();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM)));
	}
	
	/** BP */
	public static void testcase5() {
		MultiMatcherSupportStatistics counter = new MultiMatcherSupportStatistics();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER)));
	}
	
	public void run(DataModel dataModel) {
		// The CSV lives under the dataset's own evaluation folder, so each dataset gets its own
		// file.
		String csvFile = StringUtil.combinePaths(dataModel.evalFolder(), "dataset_matchersupport_statistics.csv");
		String[] titles = {"Dataset", "Matcher", "Threshold", "#Corr"};
		
		// The threshold grows by repeated addition of 0.1, which builds up binary rounding error,
		// so the value may sit slightly off 0.8 at the last step. The bound check is left to
		// mathUtil instead of a plain <=, and if the last step is accepted the thresholds are 0.20
		// through 0.80, seven in all.
		for (double threshold = 0.2; UtilManager.mathUtil().isLessOrEqual(threshold, 0.8); threshold += 0.1) {
			// A fresh list for each threshold means the intersection only compares results
			// produced at the same threshold.
			List<Collection<MappingTarget>> matcherResults = new ArrayList<Collection<MappingTarget>>();
			
			for (Dataset.MATCHER matcher : Dataset.MATCHER.values()) {
				try {
					// Both setters run before getGenGraph, so the graph read below reflects this
					// matcher and this threshold.
					dataModel.setMatcher(matcher);
					dataModel.setThreshold(threshold);
					Collection<MappingTarget> corrs = dataModel.getGenGraph().getGraphOperator().getAllCorrs();
					
					// Two-decimal formatting makes drifted values such as 0.30000000000000004
					// print as 0.30, using the default locale's decimal separator.
					Object[] values = {dataModel.getName(), matcher.toString(), String.format("%.2f", threshold), corrs.size()};
					UtilManager.statisticsUtil().saveGeneral(csvFile, titles, values);
					
					// A collection is added only after its row is saved, so a matcher that throws
					// leaves no entry and later matchers move down one index.
					matcherResults.add(corrs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Only indexes 0 and 1 are used, so when more than two matchers succeed the rest are
			// left out. If fewer than two entries exist, get throws outside the try, and that ends
			// run.
			Collection<MappingTarget> intersection = CollectionUtil.intersection(matcherResults.get(0), matcherResults.get(1));
			Object[] values = {dataModel.getName(), "Both", String.format("%.2f", threshold), intersection.size()};
			UtilManager.statisticsUtil().saveGeneral(csvFile, titles, values);
		}
	}
}
