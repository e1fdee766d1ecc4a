/*
 * Compares the automatically detected positive circles of a dataset's candidate mapping graph with
 * its golden mapping and reports the wrong ones. testcase loads the candidate graph from a
 * configuration file and the golden graph from dataset.goldenXML. It then labels each mapping
 * target on every positive circle with a golden-comparison result. Targets that are absent from
 * the golden mapping or differ from it are stored with their circle in wrongCirlces. When DEBUG is
 * set, printFile writes part of that map to a text file. main and findWrongCircles both run
 * testcase on dataset.xmlFiles[8].
 */
package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetCMN;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestNetwork {
    private DataSetCMN dataset;
    /**
     * Golden mapping targets keyed by mapping target ID, so a candidate can be looked up by the
     * same ID; testcase replaces it on every run.
     */
    private Map<String, MappingTarget> goldenMatches;
    /**
     * Maps a mapping target ID to the positive circle it was found on. If one target lies on
     * several wrong circles, the circle processed last wins. The map is never cleared, so repeated
     * testcase runs accumulate entries.
     */
    private Map<String, MicroMappingCircle> wrongCirlces;

    /**
     * Built from PURCHASE_ORDER_C1's outputCSV, so the report goes to that folder whatever dataset
     * the constructor received.
     */
    private String fileName = "experiment/cmnpaper/output/C/"
            + DataSetCMN.PURCHASE_ORDER_C1.outputCSV + "/" + "Excel_Noris_" +
            "FalsePositiveCircle.txt";

    private boolean DEBUG = true;

    public TestNetwork(DataSetCMN dataset) {
        this.dataset = dataset;
        goldenMatches = new HashMap<>();
        wrongCirlces = new HashMap<>();
    }

    public static void main(String[] args) {
        TestNetwork testNetwork = new TestNetwork(DataSetCMN.PURCHASE_ORDER_C1);
        try {
            testNetwork.singleTest();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void singleTest() throws IOException {
        // Uses the configuration file at index 8, so dataset.xmlFiles must hold at least nine
        // entries.
        testcase(dataset.xmlFiles[8]);
    }

    /**
     * This is an extended function from the main function. It aims at gathering
     * all wrong circles by comparing the current candidate matches with the
     * matches in golden mappings.
     */
    public Map<String, MicroMappingCircle> findWrongCircles() {
        try {
            // On an IOException the trace is printed and whatever wrongCirlces already holds,
            // possibly nothing, is returned.
            testcase(dataset.xmlFiles[8]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return wrongCirlces; // Wrong MappingTarget, results are stored in
                             // wrongCircle
    }

    public void testcase(File xmlConfigFile) throws IOException {
        System.out.println("NisB system is starting up");

        DataAccess dao = new DataAccess(xmlConfigFile);

        GeneralGraph gen = dao.getMicroMapping();

        DataAccess goldenDao = new DataAccess(dataset.goldenXML);
        GeneralGraph golden = goldenDao.getMicroMapping();

        // Indexing the golden targets by ID lets each candidate be matched with one map lookup.
        goldenMatches = GraphUtil.getAllMappingTargetID(golden);
        // Label text per mapping target ID, looked up again by printFile to annotate each line it
        // writes.
        Map<String, String> existGoldenMapping = new HashMap<>();

        // 1. automatic detection
        AttCorresps pm = UtilManager.detector().detectMappings(gen);
        AttCorrespCircles circles = pm.getCircles();
        Collection<MicroMappingCircle> posCircles = circles
                .getPosCircles();

        for (MicroMappingCircle posCircle : posCircles) {
            for (String seq : posCircle.getAttSeq()) {
                MappingTarget candidateMatch = GraphUtil
                        .getMappingTargetByID(seq, gen);
                String curMappingTargetID = candidateMatch.getMappingTargetID();
                // Null when the ID is missing from the golden mapping; that null is passed on to
                // compareMapping unchanged.
                MappingTarget goldenMatch = goldenMatches.get(curMappingTargetID);

                int res = GraphUtil.compareMapping(candidateMatch, goldenMatch,
                        gen);

                // A result outside the three codes leaves the target unlabeled, and printFile then
                // prints "null" for it through string concatenation.
                switch (res) {
                    case Constant.NOT_EXIST_IN_GOLDEN_MAPPING:// 0
                        existGoldenMapping.put(curMappingTargetID,
                                "NOT_EXIST_IN_GOLDEN_MAPPING");
                        // One wrong target is enough to record the whole circle.
                        wrongCirlces.put(curMappingTargetID, posCircle);
                        break;
                    case Constant.HAS_DIFFERENT_TARGET_IN_GOLDEN_MAPPING:// 1
                        existGoldenMapping.put(curMappingTargetID,
                                "HAS_DIFFERENT_TARGET_IN_GOLDEN_MAPPING");
                        wrongCirlces.put(curMappingTargetID, posCircle);
                        break;
                    // Correct targets get a label but are never added to wrongCirlces.
                    case Constant.SAME_AS_GOLDEN_MAPPING:// 2
                        existGoldenMapping.put(curMappingTargetID,
                                "SAME_AS_GOLDEN_MAPPING");
                        break;
                }
            }
        }

        if (DEBUG) {
            printFile("Excel_Noris_", fileName, wrongCirlces, gen,
                    existGoldenMapping);
        }
    }

    private void printFile(String newSchemas, String fileName,
                           Map<String, MicroMappingCircle> results, GeneralGraph graph,
                           Map<String, String> existGoldenMapping) {
        try {
            UtilManager.fileUtil().createDirAndFileIfNotExist(fileName);
            FileWriter fstream = new FileWriter(fileName);
            BufferedWriter out = new BufferedWriter(fstream);
            for (String key : results.keySet()) {
                // Keeps the text before the first "-attrib-", e.g. "2-TO-3-attrib-x" gives
                // "2-TO-3"; a key without that marker is kept whole.
                String edgeID = key.split("-attrib-")[0];

                // The edge filter applies only for this exact prefix, which testcase always
                // passes; any other prefix prints every entry.
                if (newSchemas.equals("Excel_Noris_")) {
                    if (!(edgeID.equals("2-TO-3") || edgeID.equals("3-TO-2"))) {
                        continue;
                    }
                }

                MicroMappingCircle mCircle = results.get(key);

                if (mCircle != null) {
                    List<String> attSeq = mCircle.getAttSeq();
                    for (int i = 0; i < attSeq.size(); i++) {
                        String seq = attSeq.get(i);
                        MappingTarget candidateMatch = GraphUtil
                                .getMappingTargetByID(seq, graph);
                        String curMappingTargetID = candidateMatch
                                .getMappingTargetID();

                        // Each sequence entry writes its ID, label and weight, then "\n-->". The
                        // last entry also appends its target's name. For a three-entry circle,
                        // that gives three annotated lines, each followed by an arrow, then the
                        // name.
                        if (i != (attSeq.size() - 1)) {
                            out.write(seq + "\t"
                                    + existGoldenMapping.get(curMappingTargetID)
                                    + "\t" + candidateMatch.getWeight() + "\n-->");
                        } else {// the last
                            out.write(seq + "\t"
                                    + existGoldenMapping.get(curMappingTargetID)
                                    + "\t" + candidateMatch.getWeight() + "\n-->");

                            out.write(candidateMatch.getName() + "\n");
                        }
                    }
                    // Separator line between consecutive circles in the report.
                    out.write("-----------------------------------------------------------------------------------\n\n");
                }
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
