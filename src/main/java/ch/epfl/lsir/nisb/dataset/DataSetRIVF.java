/*
 * Lists the datasets used in the RIVF experiment, each with a display name, the golden mapping XML
 * path, a batch folder and the matcher output property files. Golden and batch locations are kept
 * as strings, while the matcher files are File objects built when the enum class initialises;
 * constructing a File does not touch the disk, so a missing file only shows up when something
 * reads it.
 */
package ch.epfl.lsir.nisb.dataset;

import java.io.File;

public enum DataSetRIVF {
	
	PURCHASE_ORDER 		("PurchaseOrder", 
							"experiment/rivfpaper/matcher/purchaseorder/properties_Golden_Group_Leaf.xml", 
							"experiment/rivfpaper/batch/purchaseorder",
							new File("experiment/rivfpaper/matcher/purchaseorder/properties_COMA_File_Group.xml"),
                              new File("experiment/rivfpaper/matcher/purchaseorder/properties_AMC_File_Group.xml"),
							  new File("experiment/rivfpaper/matcher/purchaseorder/properties_OntoBuilder2_File_Group.xml")),
	BUSINESS_PARTNER 	("BusinessPartner", 
						"experiment/rivfpaper/matcher/businesspartner/properties_Golden_Group_Leaf.xml",
						"experiment/rivfpaper/batch/businesspartner",
						new File("experiment/rivfpaper/matcher/businesspartner/properties_COMA_File_Group.xml"),
                          new File("experiment/rivfpaper/matcher/businesspartner/properties_AMC_File_Group.xml"),
                          new File("experiment/rivfpaper/matcher/businesspartner/properties_OntoBuilder2_File_Group.xml")),

	FACULTY 			("ISIA-Faculty", 
						"experiment/rivfpaper/matcher/faculty/properties_Golden_Group_Leaf.xml",
						"experiment/rivfpaper/batch/faculty",
						new File("experiment/rivfpaper/matcher/faculty/properties_COMA_File_Group.xml"),
                          new File("experiment/rivfpaper/matcher/faculty/properties_AMC_File_Group.xml"),
						   new File("experiment/rivfpaper/matcher/faculty/properties_OntoBuilder2_File_Group.xml")),
	
	REAL_ESTATE 		("ISIA-RealEstate", 
						"experiment/rivfpaper/matcher/realestate/properties_Golden_Group_Leaf.xml",
						"experiment/rivfpaper/batch/realestate",
						new File("experiment/rivfpaper/matcher/realestate/properties_COMA_File_Group.xml"),
                          new File("experiment/rivfpaper/matcher/realestate/properties_AMC_File_Group.xml"),
                          new File("experiment/rivfpaper/matcher/realestate/properties_OntoBuilder2_File_Group.xml")),
						
	/**
	 * BETTING's golden file is named properties_Golden_File_Group_Leaf.xml, unlike the
	 * properties_Golden_Group_Leaf.xml used by the other four datasets.
	 */
	BETTING 			("WebForm-Betting", 
						"experiment/rivfpaper/matcher/betting/properties_Golden_File_Group_Leaf.xml",
						"experiment/rivfpaper/batch/betting",
						new File("experiment/rivfpaper/matcher/betting/properties_COMA_File_Group.xml"),
                          new File("experiment/rivfpaper/matcher/betting/properties_AMC_File_Group.xml"),
                            new File("experiment/rivfpaper/matcher/betting/properties_OntoBuilder2_File_Group.xml"));
	
	public String name;
	public String goldenXML;
	public String batchXMLFolder;
	/**
	 * Array from the varargs parameter, kept as passed; every constant supplies three files in the
	 * same matcher order, so index i refers to the same matcher across datasets.
	 */
	public File [] xmlFiles;
	
	
	/**
	 * The varargs parameter allows any number of matcher files, including none, which would give
	 * an empty array.
	 */
	private DataSetRIVF(String name, String goldenXML, String batchXMLFolder, File... xmlFiles){
		this.name = name;
		this.goldenXML = goldenXML;
		this.batchXMLFolder = batchXMLFolder;
		this.xmlFiles = xmlFiles;
	}

}
