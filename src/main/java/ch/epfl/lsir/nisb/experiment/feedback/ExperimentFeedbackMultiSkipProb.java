/*
 * Measures how feedback results change with the skip probability set on the data model, across
 * several feedback configurations, and writes one CSV row per run. run sweeps skip probabilities
 * upward from 0.05 in steps of 0.05 and repeats each value ten times. In each repetition it runs
 * five configurations on one DataModel, installing each configuration globally and giving it its
 * own cleared branch folder under fskipProb. runFeedback runs a FeedbackGeneralRunner and returns
 * its FeedbackResult, from which run reads named counters for the row.
 */
package ch.epfl.lsir.nisb.experiment.feedback;

import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration.CONFIGURATION_TYPE;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider.DatasetCollection;
import ch.epfl.lsir.nisb.experiment.feedback.data.FeedbackResult;
import ch.epfl.lsir.nisb.experiment.feedback.runner.FeedbackGeneralRunner;
import ch.epfl.lsir.nisb.experiment.feedback.runner.FeedbackRunner;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import org.slf4j.LoggerFactory;

public class ExperimentFeedbackMultiSkipProb
{
    public static void main(String... args) {
        testcase3();
    }

    public static void testcase1()
    {
        ExperimentFeedbackMultiSkipProb experiment = new ExperimentFeedbackMultiSkipProb();
        experiment.run(DatasetProvider.getDataset(DatasetCollection.PURCHASE_ORDER));
    }

    public static void testcase2()
    {
        // The threshold is a static setting, set before the run and not reset afterwards.
        FeedbackConfiguration.HYPERTREE_THRESHOLD = 20;
        ExperimentFeedbackMultiSkipProb experiment = new ExperimentFeedbackMultiSkipProb();
        experiment.run(DatasetProvider.getDataset(DatasetCollection.UNIVERSITY_APPLICATION_FORM));
    }

    public static void testcase3()
    {
        ExperimentFeedbackMultiSkipProb experiment = new ExperimentFeedbackMultiSkipProb();
        experiment.run(DatasetProvider.getDataset(DatasetCollection.BETTING));
    }

    public void run(Dataset dataset)
    {
        // Prepare data model
        String outputFile = StringUtil.combinePaths(dataset.evalFolder(), "skipProbFB.csv");
        // The eleven titles must stay in the same order as the eleven values passed to saveGeneral
        // below, since columns are matched by position.
        String[] titles = new String[]{"Techniques", "Skip Probability", "Iteration", "#Feedback", "MappingSize", "Percentage",
            "CorrsOfGraphInBoard", "CorrsOfGraphNotInBoard",
            "NumOfFeedbacksPartialGraph", "NumOfFeedbacksFullGraph", "#Forbiddens"};

        // for loop for skipProb from 0.05 -> 0.5
        double skipProbStart = 0.05;
        double skipProbEnd = 0.5;
        double skipProbStep = 0.05;
        // Repeated addition of 0.05 in binary floating point leaves small residues (0.05+0.05+0.05
        // is 0.15000000000000002); the CSV column formats the value with %.2f, so it still prints
        // as 0.15.
        for (double skipProb = skipProbStart; skipProb <= skipProbEnd; skipProb += skipProbStep)
        {
            LoggerFactory.getLogger(this.getClass()).info("Skip Probability={}", skipProb);

            int numIterations = 10;
            for (int iteration = 0; iteration < numIterations; iteration++)
            {
                // Complete data model
                DataModel dataModel = new DataModel(dataset);
                dataModel.setSkipProb(skipProb);
                CONFIGURATION_TYPE[] configTypes = new CONFIGURATION_TYPE[]{
                    CONFIGURATION_TYPE.NC_NR_R, CONFIGURATION_TYPE.NC_NR_H,
                    CONFIGURATION_TYPE.YC_YR_R, CONFIGURATION_TYPE.YC_YR_H, CONFIGURATION_TYPE.YC_YR_I
                };
                for (CONFIGURATION_TYPE config : configTypes)
                {
                    FeedbackConfiguration.create(config);
                    // The folder is cleared for every configuration in every iteration, so after
                    // the sweep it holds only the last iteration's files; the earlier runs'
                    // numbers survive only as CSV rows.
                    dataModel.setBranchEvalFolder("fskipProb/" + config.toString());
                    // Delete old output
                    UtilManager.fileUtil().createDirIfNotExist(dataModel.evalFolder());
                    UtilManager.fileUtil().deleteAllFiles(dataModel.evalFolder());
                    // run feedbacks
                    FeedbackResult fbResult = runFeedback(dataModel);
                    // Each value is cast to the type written here, so the runner has to store each
                    // key with that type or the cast fails at runtime.
                    int numFBFinal = (int)fbResult.get("#FBprecision1.0");
                    double mappingSize = (double)fbResult.get("totalMappingSize");
                    double fbPercent = (double)fbResult.get("fbpercent");
                    // Analyze feedback
                    double corrIn = ((int)fbResult.get("CorrsOfGraphInBoard"));
                    double corrOut = ((int)fbResult.get("CorrsOfGraphNotInBoard"));
                    double numPartial = ((int)fbResult.get("NumOfFeedbacksPartialGraph"));
                    double numFull = ((int)fbResult.get("NumOfFeedbacksFullGraph"));
                    // The cast binds before the division, so this is integer division: 7 forbidden
                    // correspondences give 3, which is then widened to 3.0.
                    double numForbiddens = ((int)fbResult.get("ForbiddenCorrs")/2);
                    LoggerFactory.getLogger(this.getClass()).info("#FBFinal Iteration {}: {}", iteration, numFBFinal);
                    UtilManager.statisticsUtil().saveGeneral(outputFile, titles,
                    config.toString(), String.format("%.2f", skipProb), iteration,
                    numFBFinal, mappingSize, fbPercent, corrIn, corrOut, numPartial, numFull, numForbiddens);
                }
            }
        }
    }

    /**
     * The flags are set before the runner is built, and getFbResult is read only after run() has
     * returned.
     */
    public FeedbackResult runFeedback(DataModel dataModel)
    {
        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);
        FeedbackRunner runner = new FeedbackGeneralRunner(dataModel);
        runner.run();
        return runner.getFbResult();
    }
}
