/*
 * Compares random feedback with the run printed as "Less score run" on one generated mapping
 * graph, checked against the dataset's golden graph. testcase loads both graphs and runs
 * AutoFeedbackCircle twice, each time on a separate clone, printing each run's candidate size. It
 * then writes a Compare file with one row per step, pairing the two runs' counts. singleTest
 * checks one configured file; batchTests walks the dataset's batch folders and runs every XML file
 * found there.
 */
package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.feedback.AutoFeedbackCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetCMN;
import ch.epfl.lsir.nisb.evaluation.result.CircleFeedbackCompareEvaluator;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.util.Persistence;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExperimentF {

    private boolean DEBUG = true;

    private DataSetCMN dataset;

    private String[] AMC = new String[] { "AMC_1.0_0.5_", "AMC_1.0_0.3_", "AMC_0.5_0.5_", "AMC_0.5_0.3_",
            "AMC_1.0_0.4_6gold", "AMC_1.0_0.3_18gold", "AMC_1.0_0.3_6gold_combination" };

    private String[] COMA = new String[] { "COMA_1.0_0.5_", "COMA_1.0_0.3_", "COMA_0.5_0.5_", "COMA_0.5_0.3_" };

    /**
     * Becomes "3_schemas_COMA_1.0_0.3_", which testcase prints and uses to name its output file.
     */
    private String outputName = "3_schemas_" + COMA[1];

    public ExperimentF(DataSetCMN dataset) {
        this.dataset = dataset;
    }

    public static void main(String... args) throws IOException {
        ExperimentF experiment = new ExperimentF(DataSetCMN.PURCHASE_ORDER_C1);
        experiment.singleTest();
    }

    public void batchTests() throws IOException {
        for (String dir : dataset.batchXMLFolder) {
            batchTest(dir);
        }
    }

    private void batchTest(String dirName) throws IOException {
        File dir = new File(dirName);
        // A path that is not a directory is skipped without notice. The filter keeps names whose
        // extension is xml in any letter case, such as a.XML.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return StringUtil.extractFileExt(name).equalsIgnoreCase("xml");
                }
            });
            // Any exception from testcase ends the loop, so later files and folders in the batch
            // are not run.
            for (File xmlConfigFile : files) {
                testcase(xmlConfigFile);
            }
        }
    }

    public void singleTest() throws IOException {
        // Index 13 is the fourteenth file, so a dataset with fewer files throws
        // ArrayIndexOutOfBoundsException.
        testcase(dataset.xmlFiles[13]);
    }

    private void testcase(File xmlConfigFile) throws IOException {
        List<List<EvaluatorResult>> evalResults = new ArrayList<List<EvaluatorResult>>();

        System.out.println("NisB system is starting up");
        DataAccess dao = new DataAccess(xmlConfigFile);
        GeneralGraph gen = dao.getMicroMapping();

        DataAccess goldenDao = new DataAccess(dataset.goldenXML);
        GeneralGraph golden = goldenDao.getMicroMapping();

        if (DEBUG) {
            System.out.println("Test with " + outputName);
        }

        System.out.println("Random run:");
        // Each run starts from its own clone of the generated graph, so the second run does not
        // begin from a graph changed by the first.
        GeneralGraph feedbackGraph = (GeneralGraph) gen.clone();
        AutoFeedbackCircle autoFeedback = new AutoFeedbackCircle(feedbackGraph, golden);
        autoFeedback.runRandom();
        List<NetworkStateStatistic> randomResult = autoFeedback.getNetworkStates();
        System.out.println("Candidate size: " + autoFeedback.getCandidateSize());

        System.out.println("Less score run:");
        feedbackGraph = (GeneralGraph) gen.clone();
        autoFeedback = new AutoFeedbackCircle(feedbackGraph, golden);
        autoFeedback.run(61, true);
        List<NetworkStateStatistic> scoreAscResult = autoFeedback.getNetworkStates();
        System.out.println("Candidate size: " + autoFeedback.getCandidateSize());

        // States are paired by index over the random run's length. If the second run is shorter,
        // get throws, the exception escapes testcase, and nothing is saved.
        for (int i = 0; i < randomResult.size(); i++) {
            int random = randomResult.get(i).getNo();
            int scoreAsc = scoreAscResult.get(i).getNo();

            List<EvaluatorResult> res4item = new ArrayList<EvaluatorResult>();

            // The count from run(61, true) is passed first and the random count second.
            CircleFeedbackCompareEvaluator evalResult = new CircleFeedbackCompareEvaluator(scoreAsc, random);
            res4item.add(evalResult.evaluateResult(null));
            evalResults.add(res4item);
        }
        // Output goes to a fixed folder under experiment/cmnpaper/output, in a file named
        // "3_schemas_COMA_1.0_0.3_Compare".
        Persistence.save("experiment/cmnpaper/output/F", dataset.outputCSV, outputName + "Compare", evalResults, true);
    }
}
