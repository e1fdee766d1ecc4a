/*
 * Measures the precision of the network that each matcher produces across a range of match
 * thresholds. run loops over every MATCHER value and over thresholds upward from 0.2 in steps of
 * 0.1, setting both on one shared DataModel. runFeedback then runs an ASP hypertree feedback
 * runner on that model under configuration YC_YR_I. After each run, the generated graph is
 * compared with the golden graph in both directions to get precision, and one CSV row records this
 * precision beside the generated graph's undirected mapping size.
 */
package ch.epfl.lsir.nisb.experiment.feedback;

import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset.MATCHER;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider.DatasetCollection;
import ch.epfl.lsir.nisb.experiment.feedback.runner.FeedbackRunnerBuilder;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

public class ExperimentQualityOfMatcher
{
    public static void main(String... args)
    {
        testcase3();
    }

    public static void testcase1()
    {
        ExperimentQualityOfMatcher experiment = new ExperimentQualityOfMatcher();
        experiment.run(new DataModel(DatasetProvider.getDataset(DatasetCollection.BUSINESS_PARTNER_OLD)));
    }

    public static void testcase2()
    {
        ExperimentQualityOfMatcher experiment = new ExperimentQualityOfMatcher();
        experiment.run(new DataModel(DatasetProvider.getDataset(DatasetCollection.BUSINESS_PARTNER)));
    }

    public static void testcase3()
    {
        ExperimentQualityOfMatcher experiment = new ExperimentQualityOfMatcher();
        experiment.run(new DataModel(DatasetProvider.getDataset(DatasetCollection.PURCHASE_ORDER)));
    }

    public void run(DataModel dataModel)
    {
        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        // Prepare data model
        String outputFile = StringUtil.combinePaths(dataModel.evalFolder(), "qualityofmatcher.csv");
        String[] titles = new String[]{"Matcher", "Threshold", "Network size", "Precision" };
        // for loop for matcher
        MATCHER[] matcherTypes = MATCHER.values();
        // The same DataModel is reused for every matcher and threshold; each pass sets both anew,
        // and the graphs are read from the model right after that pass's run.
        for (MATCHER matcher : matcherTypes) { dataModel.setMatcher(matcher);
            // for loop for threshold from 0.2, 0.3, ..., 0.8
            double thresholdStart = 0.2;
            double thresholdEnd = 0.8;
            double thresholdStep = 0.1;
            // Thresholds grow by repeated addition, so 0.2+0.1 evaluates to 0.30000000000000004;
            // String.valueOf passes that raw double text into the file names and the Threshold
            // column.
            for (double threshold = thresholdStart; threshold <= thresholdEnd; threshold += thresholdStep)
            {
                dataModel.setThreshold(threshold);
                // Run feedbacks
                String testcase = matcher.toString() + String.valueOf(threshold);
                runFeedback(dataModel, testcase);

                // Evaluate result
                GeneralGraph genGraph = dataModel.getGenGraph();
                GeneralGraph goldenGraph = dataModel.getGoldenGraph();
                // The generated graph is passed first and the golden graph second; the result is
                // stored as this row's precision.
                double precision = GraphUtil.calPrecisionWithGroupBothWay(genGraph, goldenGraph);
                double networkSize = genGraph.getMappingSizeUndirected();
                UtilManager.statisticsUtil().saveGeneral(outputFile, titles,
                    matcher.toString(), String.valueOf(threshold), String.valueOf(networkSize), String.valueOf(precision));
            }
        }
    }

    private void runFeedback(DataModel dataModel, String testcase)
    {
        dataModel.setGoldenLayoutReduceToMapping(true);
        dataModel.setSynchronizeWithGoldenMapping(true);

        FeedbackRunnerBuilder builder = new FeedbackRunnerBuilder();
        builder.setDataModel(dataModel);
        builder.setRunType(FeedbackRunnerBuilder.RUNTYPE.ASP_HYPERTREE);
        // Fixed negative values passed to the builder as they are; the ASP runner reads them from
        // FeedbackConfiguration, whose YC_YR_I sets the same type and mode.
        builder.setFeedbackType(-35).setFeedbackMode(-8000);
        // Installed immediately before the run so this configuration, and not one left by an
        // earlier call, is in force when the runner reads it.
        FeedbackConfiguration.create(FeedbackConfiguration.CONFIGURATION_TYPE.YC_YR_I);
        builder.setCSVQualityName("quality_network_asp_hypertree_" + testcase + ".csv")
            .setCSVFeedbackBoard("feedbackBoard_asp_hypertree_" + testcase + ".csv");
        // build creates the runner from the settings above, and run executes it at once; the
        // runner itself is not kept.
        builder.build().run();
    }

}
