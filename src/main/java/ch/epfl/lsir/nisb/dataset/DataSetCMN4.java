/*
 * Catalogue of eight-field configurations for runs that read a matcher graph XML and a golden XML,
 * write into cluster and solution folders, and call the executable at dlvPath with a rule file.
 * All six constants share the same executable path and rule file. Each field is a plain String
 * stored by the constructor and resolved against the working directory when used.
 */
package ch.epfl.lsir.nisb.dataset;

import java.io.File;

public enum DataSetCMN4 {
    /**
     * Graph and golden files are bare names, so they are looked up directly in the working
     * directory rather than under test/prolog.
     */
    BUSINESS_PARTNER_OLD("BusinessPartner",
            "propertiesLeafOnly.xml",
            "properties_golden.xml",
            "test/prolog/output/clusters/",
            "console"+File.separator+"dlv.mingw.exe",
            "test/prolog/output/solution/",
            "console/dlv-rules-v7c.txt",
            "evaluationsBusinessPartner"
    ),


    /**
     * Differs from BUSINESS_PARTNER_NO_TRANS only in goldenXML, which here is the group leaf
     * golden file.
     */
    BUSINESS_PARTNER("BusinessPartner",
            "test/prolog/properties_LeafOnly.xml",
            "test/prolog/properties_Golden_Group_Leaf.xml",
            "test/prolog/output/clusters/",
            "console"+File.separator+"dlv.mingw.exe",
            "test/prolog/output/solution/",
            "console/dlv-rules-v7c.txt",
            "evaluationsBusinessPartner"
    ),


    /**
     * Reads a top-k graph file and a file-level golden file. It still writes to the same cluster
     * and solution folders and outputCSV as BUSINESS_PARTNER.
     */
    BUSINESS_PARTNER_2RANK("BusinessPartner",
            "test/prolog/topk/properties_File_LeafOnly_TopK2.xml",
            "test/prolog/properties_golden_File.xml",
            "test/prolog/output/clusters/",
            "console"+File.separator+"dlv.mingw.exe",
            "test/prolog/output/solution/",
            "console/dlv-rules-v7c.txt",
            "evaluationsBusinessPartner"
    ),


    BUSINESS_PARTNER_NO_TRANS("BusinessPartner",
            "test/prolog/properties_LeafOnly.xml",
            "test/prolog/properties_golden.xml",
            "test/prolog/output/clusters/",
            "console"+File.separator+"dlv.mingw.exe",
            "test/prolog/output/solution/",
            "console/dlv-rules-v7c.txt",
            "evaluationsBusinessPartner"
    ),

    /**
     * The only business-partner constant with its own cluster folder, solution folder and
     * outputCSV value. Two-schema output therefore does not land in the folders the other
     * business-partner constants use.
     */
    BUSINESS_PARTNER2schemas("BusinessPartner",
            "test/prolog/properties_File_LeafOnly_2Schemas.xml",
            "test/prolog/properties_golden_File_2Schemas.xml",
            "test/prolog/output/clusters_2schemas/",
            "console"+File.separator+"dlv.mingw.exe",
            "test/prolog/output/solution_2schemas/",
            "console/dlv-rules-v7c.txt",
            "evaluationsBusinessPartner2schemas"
    ),


    /**
     * Label contains a space, unlike the single-word labels of the other constants.
     * PURCHASE_ORDER_A_P_N shares this outputCSV value but uses its own test/repair2 folders.
     */
    PURCHASE_ORDER("Purchase Order",
            "experiment/cmnpaper/matcher/purchaseorder/properties_COMA_File_Group_Leaf.xml",
            "experiment/cmnpaper/matcher/purchaseorder/properties_Golden_Group_Leaf.xml",
            "experiment/cmnpaper/output/repair/clusters/",
            "console"+File.separator+"dlv.mingw.exe",
            "experiment/cmnpaper/output/repair/solution/",
            "console/dlv-rules-v7c.txt",
            "evaluationsPurchaseOrder"
    ),

    PURCHASE_ORDER_A_P_N("Purchase Order Apertum_Paragon_Noris",
            "test/repair2/properties_COMA_File_Group_Leaf_Apertum_Paragon_Noris.xml",
            "test/repair2/properties_Golden_Group_Leaf_Apertum_Paragon_Noris.xml",
            "test/repair2/output/clusters/",
            "console"+File.separator+"dlv.mingw.exe",
            "test/repair2/output/solution/",
            "console/dlv-rules-v7c.txt",
            "evaluationsPurchaseOrder"
    );


    /**
     * Display label, separate from Enum.name(). For example, BUSINESS_PARTNER_2RANK.name() is
     * "BUSINESS_PARTNER_2RANK" while this field holds "BusinessPartner".
     */
    public String name;
    public String graphXML;
    public String goldenXML;
    public String clusterFolder;
    public String dlvPath;
    public String solutionFolder;
    public String ruleFile;
    public String outputCSV;


    DataSetCMN4(String name, String graphXML, String goldenXML, String clusterFolder, String dlvPath, String solutionFolder, String ruleFile, String outputCSV) {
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
