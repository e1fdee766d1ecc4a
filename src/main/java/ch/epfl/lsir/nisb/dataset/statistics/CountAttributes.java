/*
 * Counts the attributes in each XSD schema of one dataset and records a statistics row per schema.
 * run lists the .xsd files in the data model's XSD folder, and count parses each file into a
 * NisbGraph and takes the size of its attribute collection. run then passes the dataset name, file
 * name and count to the statistics helper, along with a fixed CSV path and the column titles. Each
 * testcase method builds a DataModel for one dataset collection, and main runs only one of them.
 */
package ch.epfl.lsir.nisb.dataset.statistics;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.objects.Attribute;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CountAttributes {
	public static void main(String... args) {
		testcase5();
	}
	
	/** Thalia */
	public static void testcase1() {
		CountAttributes counter = new CountAttributes();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.THALIA)));
	}
	
	/** BP */
	public static void testcase2() {
		CountAttributes counter = new CountAttributes();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BUSINESS_PARTNER)));	
	}
	
	/** PO */
	public static void testcase3() {
		CountAttributes counter = new CountAttributes();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.PURCHASE_ORDER)));
	}
	
	/** University */
	public static void testcase4() {
		CountAttributes counter = new CountAttributes();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM)));
	}
	
	/** WebForm */
	public static void testcase5() {
		CountAttributes counter = new CountAttributes();
		counter.run(new DataModel(DatasetProvider.getDataset(DatasetProvider.DatasetCollection.BETTING)));
	}
	
	public void run(DataModel dataModel) {
		// The path is relative, so log/dataset is resolved against the working directory of the
		// process.
		String csvFile = StringUtil.combinePaths("log", "dataset", "dataset_statistics_20121017.csv");
		String[] titles = {"Dataset", "Schema", "#Attributes", "#Violations"};
		
		// Only files that pass the "xsd" extension filter are visited, so a folder with none of
		// them writes no rows.
		for (File xsd : UtilManager.fileUtil().listFiles(dataModel.getXSDFolder(), "xsd")) {
			int attNum = count(xsd.getPath());
			
			// The titles array has four columns, while each row here supplies three values:
			// dataset name, schema file name and attribute count.
			UtilManager.statisticsUtil().saveGeneral(
					csvFile, titles,
					dataModel.getName(), xsd.getName(), String.valueOf(attNum));
		}
	}
	
	private int count(String xsdFile) {
		// The logger is fetched inside the method, so each parsed file goes through this lookup
		// again.
		Logger logger = LoggerFactory.getLogger(CountAttributes.class);
		logger.info("Parsing xsd file {} ...", xsdFile);
		NisbGraph nbGraph = UtilManager.nisbUtil().parseXSD(xsdFile);
		
		// The count is just the collection's size, and the loop below only logs each attribute's
		// provenance without changing it.
		int attribNum = nbGraph.getAllAttributes().size();
		for (Attribute att : nbGraph.getAllAttributes())
			logger.info(att.getProvenance());
		
		return attribNum;
	}
}
