/*
 * Enumerates the fixed file locations for each repair experiment, so a run picks one constant and
 * reads its public fields instead of hard-coding paths. Each constant bundles a display name, the
 * mapping graph XML, the golden XML, folders for cluster and solution output, the dlv executable
 * path, a rule file and a base name for the evaluation CSV. The fields are public and not final,
 * so assigning one changes it for every later user of that constant.
 */
package ch.epfl.lsir.nisb.dataset;

import java.io.File;

public enum DataSetForRepair {
	
	BUSINESS_PARTNER 		("BusinessPartner",
								"test/repair/properties_LeafOnly.xml", 
								"test/repair/properties_golden.xml",
								"test/repair/output/clusters/",
								"console"+File.separator+"dlv.mingw.exe",
								"test/repair/output/solution/",
								"console/dlv-rules-v7c.txt",
								"evaluationsBusinessPartner"), 
	/**
	 * PURCHASE_ORDER and PURCHASE_ORDER_5SCHEMAS carry identical paths and differ only in name,
	 * and all three purchase-order constants share the same test/repair2 cluster and solution
	 * folders.
	 */
	PURCHASE_ORDER			("Purchase Order",
								"test/repair2/properties_COMA_File_Group_Leaf_5schemas.xml", 
								"test/repair2/properties_Golden_Group_Leaf_5schemas.xml",
								"test/repair2/output/clusters/",
								"console"+File.separator+"dlv.mingw.exe",
								"test/repair2/output/solution/",
								"console/dlv-rules-v7c.txt",
								"evaluationsPurchaseOrder"),
	PURCHASE_ORDER_A_P_N	("Purchase Order Apertum_Paragon_Noris",
								"test/repair2/properties_COMA_File_Group_Leaf_Apertum_Paragon_Noris.xml", 
								"test/repair2/properties_Golden_Group_Leaf_Apertum_Paragon_Noris.xml",
								"test/repair2/output/clusters/",
								"console"+File.separator+"dlv.mingw.exe",
								"test/repair2/output/solution/",
								"console/dlv-rules-v7c.txt",
								"evaluationsPurchaseOrder"),
	PURCHASE_ORDER_5SCHEMAS ("Purchase Order 5 schemas",
								"test/repair2/properties_COMA_File_Group_Leaf_5schemas.xml", 
								"test/repair2/properties_Golden_Group_Leaf_5schemas.xml",
								"test/repair2/output/clusters/",
								"console"+File.separator+"dlv.mingw.exe",
								"test/repair2/output/solution/",
								"console/dlv-rules-v7c.txt",
								"evaluationsPurchaseOrder");
	
	public String name;
	public String graphXML;
	public String goldenXML;
	public String clusterFolder;
	/**
	 * Built with File.separator, while every other path here uses forward slashes.
	 */
	public String dlvPath;
	public String solutionFolder;
	public String ruleFile;
	public String outputCSV;
	
	
	private DataSetForRepair(String name, String graphXML, String goldenXML, String clusterFolder, String dlvPath, String solutionFolder, String ruleFile, String outputCSV){
		this.name = name;
		this.graphXML = graphXML;
		this.goldenXML = goldenXML;
		this.clusterFolder = clusterFolder;
		this.dlvPath = dlvPath;
		this.solutionFolder = solutionFolder;
		this.ruleFile = ruleFile;
		this.outputCSV = outputCSV;
	}

}
