/*
 * Fixed catalogue of schema-matching experiment inputs. Each constant bundles a display label, the
 * path of a golden XML file, a base name for evaluation output, a list of batch folders and a
 * variable-length list of matcher property files. The constructor only stores its arguments, so
 * every constant's values are set once when the enum class initialises. Callers pick a constant
 * and read its public fields directly. All paths are relative and resolve against the process
 * working directory whenever a caller opens them. Building a File does not touch the disk, so a
 * missing file only shows up when a caller reads it.
 */
package ch.epfl.lsir.nisb.dataset;

import java.io.File;

public enum DataSetCMN {

    /**
     * Three batch folders but eight property files. The first four are the whole-group files and
     * the last four their leaf variants, with the same matcher order in both halves. This constant
     * alone in the enum pairs them with the non-leaf group golden file while also using the
     * purchaseorder folders.
     */
    PURCHASE_ORDER("PurchaseOrder",
            "experiment/cmnpaper/matcher/purchaseorder/properties_Golden_Group.xml",
            "evaluationsPurchaseOrder",
            new String[] {"experiment/cmnpaper/batch/purchaseorder/COMA",
                    "experiment/cmnpaper/batch/purchaseorder/AMC",
                    "experiment/cmnpaper/batch/purchaseorder/OntoBuilder"},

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
     * Largest constant, with sixteen property files. First come the same eight group and leaf
     * files as PURCHASE_ORDER, then five leaf variants of the second matcher and three of the
     * first, whose names differ by schema counts. It is the only constant here with a fourth batch
     * folder. It keeps PURCHASE_ORDER's name and outputCSV but checks against the leaf golden
     * file.
     */
    PURCHASE_ORDER_C1("PurchaseOrder",
            "experiment/cmnpaper/matcher/purchaseorder/properties_Golden_Group_Leaf.xml",
            "evaluationsPurchaseOrder",
            new String[] {"experiment/cmnpaper/batch/purchaseorder/COMA",
                    "experiment/cmnpaper/batch/purchaseorder/AMC",
                    "experiment/cmnpaper/batch/purchaseorder/OntoBuilder",
                    "experiment/cmnpaper/batch/purchaseorder/BMatch"},

            new File("experiment/cmnpaper/matcher/purchaseorder/properties_COMA_File_Group.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_AMC_File_Group.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_OntoBuilder2_File_Group.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_BMatch_File_Group.xml"),

            new File("experiment/cmnpaper/matcher/purchaseorder/properties_COMA_File_Group_Leaf.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_AMC_File_Group_Leaf.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_OntoBuilder2_File_Group_Leaf.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_BMatch_File_Group_Leaf.xml"),

            new File("experiment/cmnpaper/matcher/purchaseorder/properties_AMC_File_Group_Leaf_golden_3schemas.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_AMC_File_Group_Leaf_generated_2schemas.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_AMC_File_Group_Leaf_3schemas.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_AMC_File_Group_Leaf_4schemas_3gold.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_AMC_File_Group_Leaf_5schemas_4gold.xml"),

            new File("experiment/cmnpaper/matcher/purchaseorder/properties_COMA_File_Group_Leaf_3schemas.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_COMA_File_Group_Leaf_4schemas_3gold.xml"),
            new File("experiment/cmnpaper/matcher/purchaseorder/properties_COMA_File_Group_Leaf_5schemas_4gold.xml")


    ),

    /**
     * Same eight-file layout, group files then leaf files, for the businesspartner folders,
     * checked against the leaf golden file.
     */
    BUSINESS_PARTNER("BusinessPartner",
            "experiment/cmnpaper/matcher/businesspartner/properties_Golden_Group_Leaf.xml",
            "evaluationsBusinessPartner",
            new String[] {"experiment/cmnpaper/batch/businesspartner/COMA",
                    "experiment/cmnpaper/batch/businesspartner/AMC",
                    "experiment/cmnpaper/batch/businesspartner/OntoBuilder"},

            new File("experiment/cmnpaper/matcher/businesspartner/properties_COMA_File_Group.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/properties_AMC_File_Group.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/properties_OntoBuilder2_File_Group.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/properties_BMatch_File_Group.xml"),

            new File("experiment/cmnpaper/matcher/businesspartner/properties_COMA_File_Group_Leaf.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/properties_AMC_File_Group_Leaf.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/properties_OntoBuilder2_File_Group_Leaf.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/properties_BMatch_File_Group_Leaf.xml")

    ),

    /**
     * Nine leaf files numbered 1 to 9, read from one matcher subfolder. It keeps the three shared
     * batch folders but has its own outputCSV value.
     */
    BUSINESS_PARTNER_LEFTONLY("BusinessPartner",
            "experiment/cmnpaper/matcher/businesspartner/properties_Golden_Group_Leaf.xml",
            "evaluationsBusinessPartnerLeft",
            new String[] {"experiment/cmnpaper/batch/businesspartner/COMA",
                    "experiment/cmnpaper/batch/businesspartner/AMC",
                    "experiment/cmnpaper/batch/businesspartner/OntoBuilder"},

            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_Leaf_1.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_Leaf_2.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_Leaf_3.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_Leaf_4.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_Leaf_5.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_Leaf_6.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_Leaf_7.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_Leaf_8.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_Leaf_9.xml")
    ),

    /**
     * Non-leaf counterpart of the constant above: nine numbered group files, the non-leaf golden
     * file and another distinct outputCSV value.
     */
    BUSINESS_PARTNER_FULL("BusinessPartner",
            "experiment/cmnpaper/matcher/businesspartner/properties_Golden_Group.xml",
            "evaluationsBusinessPartnerFull",
            new String[] {"experiment/cmnpaper/batch/businesspartner/COMA",
                    "experiment/cmnpaper/batch/businesspartner/AMC",
                    "experiment/cmnpaper/batch/businesspartner/OntoBuilder"},

            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_1.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_2.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_3.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_4.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_5.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_6.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_7.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_8.xml"),
            new File("experiment/cmnpaper/matcher/businesspartner/COMA/properties_COMA_File_Group_9.xml")
    ),

    /**
     * Reads nine numbered leaf-only files from the oldbusiness folder. It shares name, golden
     * file, batch folders and outputCSV with BUSINESS_PARTNER_1.
     */
    BUSINESS_PARTNER_1_LEFTONLY("BusinessPartner",
            "experiment/cmnpaper/matcher/businesspartner/properties_Golden_Group.xml",
            "evaluationsBusinessPartner",
            new String[] {"experiment/cmnpaper/batch/businesspartner/COMA",
                    "experiment/cmnpaper/batch/businesspartner/AMC",
                    "experiment/cmnpaper/batch/businesspartner/OntoBuilder"},

            new File("experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_1.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_2.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_3.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_4.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_5.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_6.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_7.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_8.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_9.xml")
    ),

    /**
     * Nine plainly numbered property files from oldbusiness. Its outputCSV equals that of
     * BUSINESS_PARTNER and BUSINESS_PARTNER_1_LEFTONLY, so that field alone does not say which of
     * the three constants a result came from.
     */
    BUSINESS_PARTNER_1("BusinessPartner",
            "experiment/cmnpaper/matcher/businesspartner/properties_Golden_Group.xml",
            "evaluationsBusinessPartner",
            new String[] {"experiment/cmnpaper/batch/businesspartner/COMA",
                    "experiment/cmnpaper/batch/businesspartner/AMC",
                    "experiment/cmnpaper/batch/businesspartner/OntoBuilder"},

            new File("experiment/cmnpaper/matcher/oldbusiness/properties1.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties2.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties3.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties4.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties5.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties6.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties7.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties8.xml"),
            new File("experiment/cmnpaper/matcher/oldbusiness/properties9.xml")
    );

    /**
     * Display label, and not unique: several constants hold "PurchaseOrder" or "BusinessPartner".
     * It is separate from Enum.name(), which returns the identifier. For example,
     * PURCHASE_ORDER_C1.name is "PurchaseOrder" while PURCHASE_ORDER_C1.name() is
     * "PURCHASE_ORDER_C1".
     */
    public String name;
    /**
     * Relative path of the golden XML, kept as a String while the property files are File objects.
     */
    public String goldenXML;
    /**
     * Bare base name with no folder or extension; the code that builds the output file has to
     * supply both.
     */
    public String outputCSV;
    /**
     * Batch folder paths, three or four per constant. Their count does not follow xmlFiles.length
     * (8, 9 or 16), so one index does not address both arrays.
     */
    public String[] batchXMLFolder;
    /**
     * Matcher property files: eight, nine or sixteen per constant, in the order they are written
     * in the constant.
     */
    public File[] xmlFiles;


    /**
     * Varargs constructor: every File after the batch-folder array becomes one element of
     * xmlFiles, in written order. The arrays are stored by reference and the fields are public and
     * not final. A field or element changed by any caller is therefore seen by every later user of
     * that constant.
     */
    DataSetCMN(String name, String goldenXML, String outputCSV, String[] batchXMLFolder, File... xmlFiles) {
        this.name = name;
        this.goldenXML = goldenXML;
        this.outputCSV = outputCSV;
        this.batchXMLFolder = batchXMLFolder;
        this.xmlFiles = xmlFiles;
    }
}
