/*
 * Single-constant configuration for a run over several graph files at once. It holds nine numbered
 * leaf-only property files together with one golden XML, cluster and solution folders, an
 * executable path, a rule file and an output base name. The constructor stores these as given, and
 * the relative paths resolve against the working directory when they are used.
 */
package ch.epfl.lsir.nisb.dataset;

import java.io.File;

public enum DataSetCMN5 {

    BUSINESS_PARTNER("BusinessPartner",
            new String[]{
                    "experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_1.xml",
                    "experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_2.xml",
                    "experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_3.xml",
                    "experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_4.xml",
                    "experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_5.xml",
                    "experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_6.xml",
                    "experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_7.xml",
                    "experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_8.xml",
                    "experiment/cmnpaper/matcher/oldbusiness/properties_LeafOnly_9.xml"},
            "test/prolog/properties_golden.xml",
            "test/prolog/output/clusters/",
            "console"+File.separator+"dlv.mingw.exe",
            "test/prolog/output/solution/",
            "console/dlv-rules-v7c.txt",
            "evaluationsBusinessPartner"
    );

    public String name;
    /**
     * Nine paths for BUSINESS_PARTNER: indices 0 to 8 hold files 1 to 9. The golden file, folders
     * and outputCSV are single values that serve all nine.
     */
    public String[] graphXML;
    public String goldenXML;
    public String clusterFolder;
    public String dlvPath;
    public String solutionFolder;
    public String ruleFile;
    public String outputCSV;


    /**
     * The graphXML array is stored by reference in a public, non-final field. An element changed
     * by any caller changes the constant for the rest of the run.
     */
    DataSetCMN5(String name, String[] graphXML, String goldenXML, String clusterFolder, String dlvPath, String solutionFolder, String ruleFile, String outputCSV) {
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
