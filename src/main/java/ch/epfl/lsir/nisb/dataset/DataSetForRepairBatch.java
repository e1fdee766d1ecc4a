/*
 * Holds the paths for a batch repair run of the business-partner data, in the same shape as the
 * single-run repair enum plus a batchXMLs folder. Its golden file is
 * properties_golden_LeafOnly.xml rather than properties_golden.xml, while the cluster, solution,
 * dlv and rule paths match the single-run business-partner constant.
 */
package ch.epfl.lsir.nisb.dataset;

import java.io.File;

public enum DataSetForRepairBatch {
	
	BUSINESS_PARTNER 		("BusinessPartner", 
								"test/repair/batch/",
								"test/repair/properties_LeafOnly.xml", 
								"test/repair/properties_golden_LeafOnly.xml",
								"test/repair/output/clusters/",
								"console"+File.separator+"dlv.mingw.exe",
								"test/repair/output/solution/",
								"console/dlv-rules-v7c.txt",
								"evaluationsBusinessPartner");
	
	public String name;
	public String batchXMLs;
	public String graphXML;
	public String goldenXML;
	public String clusterFolder;
	public String dlvPath;
	public String solutionFolder;
	public String ruleFile;
	public String outputCSV;
	
	
	private DataSetForRepairBatch(String name, String batchXMLs, String graphXML, String goldenXML, String clusterFolder, String dlvPath, String solutionFolder, String ruleFile, String outputCSV){
		this.name = name;
		this.batchXMLs = batchXMLs;
		this.graphXML = graphXML;
		this.goldenXML = goldenXML;
		this.clusterFolder = clusterFolder;
		this.dlvPath = dlvPath;
		this.solutionFolder = solutionFolder;
		this.ruleFile = ruleFile;
		this.outputCSV = outputCSV;
	}

}
