/*
 * Two-entry catalogue of experiment inputs whose batch folders all sit under a multipass
 * directory. Each constant stores a display label, a leaf golden XML path, an output base name,
 * batch folder paths and eight matcher property files passed as varargs. The constructor only
 * copies references into public fields. The relative paths resolve against the working directory
 * when a caller opens them.
 */
package ch.epfl.lsir.nisb.dataset;

import java.io.File;

public enum DataSetCMN2 {

    /**
     * Four batch folders against eight property files: four group files, then four leaf files, in
     * the same matcher order in both halves.
     */
    PURCHASE_ORDER("PurchaseOrder",
            "experiment/cmnpaper/matcher/purchaseorder/properties_Golden_Group_Leaf.xml",
            "evaluationsPurchaseOrder",
            new String[] {"experiment/cmnpaper/batch/multipass/purchaseorder/COMA",
                    "experiment/cmnpaper/batch/multipass/purchaseorder/AMC",
                    "experiment/cmnpaper/batch/multipass/purchaseorder/OntoBuilder",
                    "experiment/cmnpaper/batch/multipass/purchaseorder/BMatch"},

            new File("experiment/cmnpaper/matcher/purchaseorder/properties_COMA_File_Group.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_AMC_File_Group.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_OntoBuilder2_File_Group.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_BMatch_File_Group.xml"),

            new File("experiment/cmnpaper/matcher/purchaseorder/properties_COMA_File_Group_Leaf.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_AMC_File_Group_Leaf.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_OntoBuilder2_File_Group_Leaf.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_BMatch_File_Group_Leaf.xml")

    ),



    /**
     * Only three batch folders, with none for the fourth matcher, although the eight property
     * files still include that matcher's group and leaf files.
     */
    BUSINESS_PARTNER("BusinessPartner",
            "experiment/cmnpaper/matcher/businesspartner/properties_Golden_Group_Leaf.xml",
            "evaluationsBusinessPartner",
            new String[] {"experiment/cmnpaper/batch/multipass/businesspartner/COMA",
                    "experiment/cmnpaper/batch/multipass/businesspartner/AMC",
                    "experiment/cmnpaper/batch/multipass/businesspartner/OntoBuilder"},

            new File("experiment/cmnpaper/matcher/businesspartner/properties_COMA_File_Group.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/properties_AMC_File_Group.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/properties_OntoBuilder2_File_Group.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/properties_BMatch_File_Group.xml"),

            new File("experiment/cmnpaper/matcher/businesspartner/properties_COMA_File_Group_Leaf.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/properties_AMC_File_Group_Leaf.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/properties_OntoBuilder2_File_Group_Leaf.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/properties_BMatch_File_Group_Leaf.xml")

    );


    /**
     * Display label. Enum.name() gives "PURCHASE_ORDER" or "BUSINESS_PARTNER", while this field
     * holds "PurchaseOrder" or "BusinessPartner".
     */
    public String name;
    public String goldenXML;
    public String outputCSV;
    public String[] batchXMLFolder;
    public File[] xmlFiles;


    /**
     * The arrays are kept by reference and the fields are public and not final. A change made by
     * any caller is therefore visible to all later users of the constant.
     */
    DataSetCMN2(String name, String goldenXML, String outputCSV, String[] batchXMLFolder, File... xmlFiles) {
        this.name = name;
        this.goldenXML = goldenXML;
        this.outputCSV = outputCSV;
        this.batchXMLFolder = batchXMLFolder;
        this.xmlFiles = xmlFiles;
    }
}
