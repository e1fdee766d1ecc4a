/*
 * Single-constant configuration bundling the fourteen relative paths and names that one
 * business-partner run uses. These are the graph and golden XML inputs, cluster and solution
 * folders, an executable and its rule file, a feedback XML, an output base name and five text
 * files under a combine folder.
 */
package ch.epfl.lsir.nisb.dataset;

import java.io.File;

public enum DataSetCMN3 {

    /**
     * The executable path is the only value joined with File.separator. The two output folder
     * paths end with a slash, so a file name can be appended to them directly.
     */
    BUSINESS_PARTNER("BusinessPartner",
            "test/prolog/properties_LeafOnly.xml",
            "test/prolog/properties_golden.xml",
            "test/prolog/output/clusters/",
            "console"+ File.separator +"dlv.mingw.exe",
            "test/prolog/output/solution/",
            "console/dlv-rules-v7d.txt",
            "test/prolog/output/feedback/feedbacks.xml",
            "evaluationsBusinessPartner",

            "combine/categories.txt",
            "combine/costs.txt",
            "combine/corrected.txt",
            "combine/input.txt",
            "combine/golden.txt"

    );

    public String name;
    public String graphXML;
    public String goldenXML;
    public String clusterFolder;
    public String dlvPath;
    public String solutionFolder;
    public String ruleFile;
    public String feedbackFile;
    public String outputCSV;
    public String categoryFile;
    public String costFile;
    public String correctedFile;
    public String inputFile;
    public String goldenFile;

    /**
     * All fourteen arguments are Strings bound by position, so swapping two values in the constant
     * swaps the fields without any compile error. The outputCVS parameter fills the outputCSV
     * field.
     */
    DataSetCMN3(String name, String graphXML, String goldenXML, String clusterFolder, String dlvPath, String solutionFolder, String ruleFile, String feedbackFile, String outputCVS,
            String categoryFile, String costFile, String correctedFile, String inputFile, String goldenFile) {
        this.name = name;
        this.graphXML = graphXML;
        this.goldenXML = goldenXML;
        this.clusterFolder = clusterFolder;
        this.dlvPath = dlvPath;
        this.solutionFolder = solutionFolder;
        this.ruleFile = ruleFile;
        this.feedbackFile = feedbackFile;
        this.outputCSV = outputCVS;

        this.categoryFile = categoryFile;
        this.costFile = costFile;
        this.correctedFile = correctedFile;
        this.inputFile = inputFile;
        this.goldenFile = goldenFile;
    }
}
