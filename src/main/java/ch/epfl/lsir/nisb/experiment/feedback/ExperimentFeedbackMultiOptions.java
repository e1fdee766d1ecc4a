/*
 * Runs the feedback experiment on one chosen dataset under a list of feedback configurations,
 * reached through a lazily built singleton. Each testcase method picks a dataset and calls
 * runFeedback(Dataset). For each configuration, that method installs the configuration with the
 * static FeedbackConfiguration.create, builds a fresh DataModel whose evaluation folder is a
 * branch named after the configuration, and empties that folder. runFeedback(DataModel) then turns
 * on the two golden-mapping flags and hands the model to a FeedbackGeneralRunner. Static settings
 * such as HYPERTREE_THRESHOLD are shared by the whole JVM, so a testcase that changes one affects
 * every later run.
 */
package ch.epfl.lsir.nisb.experiment.feedback;

import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration.CONFIGURATION_TYPE;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider.DatasetCollection;
import ch.epfl.lsir.nisb.experiment.feedback.runner.FeedbackGeneralRunner;
import ch.epfl.lsir.nisb.experiment.feedback.runner.FeedbackRunner;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class ExperimentFeedbackMultiOptions
{
    ////////////////////////// Singleton
    private static class SingletonHolder //Use the initialization on demand holder idiom
    {
       public static ExperimentFeedbackMultiOptions singleton = new ExperimentFeedbackMultiOptions();
    }

    public static ExperimentFeedbackMultiOptions singleton()
    {
       return SingletonHolder.singleton;
    }

    public static void main(String... args)
    {
        testcase1();
    }

    public static int notCount = 0;
    public static void testcase1()
    {
        ExperimentFeedbackMultiOptions.singleton().runFeedback(DatasetProvider.getDataset(DatasetCollection.BUSINESS_PARTNER_OLD));
    }

    public static void testcase2()
    {
        ExperimentFeedbackMultiOptions.singleton().runFeedback(DatasetProvider.getDataset(DatasetCollection.BUSINESS_PARTNER));
    }

    public static void testcase3()
    {
        ExperimentFeedbackMultiOptions.singleton().runFeedback(DatasetProvider.getDataset(DatasetCollection.PURCHASE_ORDER_OLD));
    }

    public static void testcase4()
    {
        ExperimentFeedbackMultiOptions.singleton().runFeedback(DatasetProvider.getDataset(DatasetCollection.PURCHASE_ORDER));
    }

    public static void testcase5()
    {
        // Set before runFeedback so it is in place for the whole run; nothing here resets it, so
        // it stays at 20 for anything run later in the same JVM.
        FeedbackConfiguration.HYPERTREE_THRESHOLD = 20;
        ExperimentFeedbackMultiOptions.singleton().runFeedback(DatasetProvider.getDataset(DatasetCollection.UNIVERSITY_APPLICATION_FORM));
    }

    public static void testcase6()
    {
        ExperimentFeedbackMultiOptions.singleton().runFeedback(DatasetProvider.getDataset(DatasetCollection.THALIA));
    }

    public static void testcase7()
    {
        ExperimentFeedbackMultiOptions.singleton().runFeedback(DatasetProvider.getDataset(DatasetCollection.BETTING));
    }

    public void runFeedback(Dataset dataset)
    {
        // Only one configuration is listed, so the loop body runs once; each added entry repeats
        // the whole run in its own branch folder.
        CONFIGURATION_TYPE[] configTypes = new CONFIGURATION_TYPE[]{ CONFIGURATION_TYPE.YC_YR_R };
        // Prepare data model
        for (CONFIGURATION_TYPE config : configTypes)
        {
            // The configuration is set by a static call and is not passed to the model or runner,
            // so it must come before the runner is built and run.
            FeedbackConfiguration.create(config);
            // Complete data model
            DataModel dataModel = new DataModel(dataset);
            dataModel.setBranchEvalFolder(config.toString());
            // Delete old output
            UtilManager.fileUtil().createDirIfNotExist(dataModel.evalFolder());
            UtilManager.fileUtil().deleteAllFiles(dataModel.evalFolder());

            // Run feedback
            runFeedback(dataModel);
        }
    }

    public void runFeedback(DataModel dataModel)
    {
        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);
        FeedbackRunner runner = new FeedbackGeneralRunner(dataModel);
        runner.run();
    }
}
