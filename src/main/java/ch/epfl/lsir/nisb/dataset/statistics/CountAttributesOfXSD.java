/*
 * Counts the attributes of every XSD schema in a list of absolute folders and writes one
 * statistics row per schema to a shared CSV. testcase1 hands each folder to run, which lists the
 * folder's .xsd files. count parses each file into a NisbGraph and returns the size of its
 * attribute collection. The folder path itself takes the place of a dataset name in each row.
 */
package ch.epfl.lsir.nisb.dataset.statistics;

import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.objects.Attribute;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CountAttributesOfXSD {
	public static void main(String... args) {
		testcase1();
	}
	
	public static void testcase1() {
		CountAttributesOfXSD counter = new CountAttributesOfXSD();
		
		// These are absolute paths on one particular file system, so they must be edited before
		// the code can run anywhere else.
		String[] folders = {
				"I:/Acer Lap/My document/My Project/EPFL/6. NisB/Data/DATASET REPOSITORY/with golden/WebForm/OntoBuilder/Betting/xsd",
				"I:/Acer Lap/My document/My Project/EPFL/6. NisB/Data/DATASET REPOSITORY/with golden/WebForm/OntoBuilder/Complaint_forms/xsd",
				"I:/Acer Lap/My document/My Project/EPFL/6. NisB/Data/DATASET REPOSITORY/with golden/WebForm/OntoBuilder/Fan_clubs/xsd",
				"I:/Acer Lap/My document/My Project/EPFL/6. NisB/Data/DATASET REPOSITORY/with golden/WebForm/OntoBuilder/Forums/xsd",
				"I:/Acer Lap/My document/My Project/EPFL/6. NisB/Data/DATASET REPOSITORY/with golden/WebForm/OntoBuilder/Magazine_subscription/xsd",
				"I:/Acer Lap/My document/My Project/EPFL/6. NisB/Data/DATASET REPOSITORY/with golden/WebForm/OntoBuilder/Online_book_shopping/xsd",
				"I:/Acer Lap/My document/My Project/EPFL/6. NisB/Data/DATASET REPOSITORY/with golden/WebForm/OntoBuilder/Shoe_shops/xsd"
		};
		
		// Folders are processed in array order, so the rows for one folder's schemas appear
		// together in the same CSV.
		for (String folder : folders) {
			counter.run(folder);
		}
	}
	
	public void run(String xsdFolder) {
		// The relative path resolves against the working directory, and every folder in one run
		// writes to this single file.
		String csvFile = StringUtil.combinePaths("log", "dataset", "dataset_webform_statistics.csv");
		String[] titles = {"Dataset", "Schema", "#Attributes", "#Violations"};
		
		for (File xsd : UtilManager.fileUtil().listFiles(xsdFolder, "xsd")) {
			int attNum = count(xsd.getPath());
			
			UtilManager.statisticsUtil().saveGeneral(
					csvFile, titles,
					xsdFolder, xsd.getName(), String.valueOf(attNum));
		}
	}
	
	private int count(String xsdFile) {
		Logger logger = LoggerFactory.getLogger(CountAttributesOfXSD.class);
		logger.info("Parsing xsd file {} ...", xsdFile);
		NisbGraph nbGraph = UtilManager.nisbUtil().parseXSD(xsdFile);
		
		// The attributes are read twice: once for the count, and once only to log each attribute's
		// provenance.
		int attribNum = nbGraph.getAllAttributes().size();
		for (Attribute att : nbGraph.getAllAttributes())
			logger.info(att.getProvenance());
		
		return attribNum;
	}
}
