/*
 * Replays feedback over a sequence of graph layouts supplied by the data model, which is switched
 * into increment mode for the duration. For each layout it loads that graph, appends the layout
 * name to the quality CSV, runs a step runner (ASP or simulated, per stepRunType) and saves the
 * resulting generated graph. The single feedback board is passed to every step runner, so feedback
 * gathered on earlier layouts carries into later ones. After the loop the board's facts are
 * written out and normal mode is restored.
 */
package ch.epfl.lsir.nisb.experiment.feedback.runner;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import com.csvreader.CsvWriter;

import java.io.FileWriter;
import java.io.IOException;

public class FeedbackIncrementalRunner extends FeedbackRunner {
    private int increment = 0;
    /**
     * Default board file name; the builder constructor replaces it.
     */
    private String csvFeedbackBoard = "feedBacks_increment.csv";
    private FeedbackRunnerBuilder.RUNTYPE stepRunType = FeedbackRunnerBuilder.RUNTYPE.ASP_HYPERTREE;
    private String csvFileName;

    public FeedbackIncrementalRunner(DataModel dataModel) {
        super(dataModel);
        // The plain constructor sends quality rows to incremental_network.csv in the eval folder.
        csvFileName = StringUtil.combinePaths(dataModel.evalFolder(), "incremental_network.csv");
    }

    public FeedbackIncrementalRunner(FeedbackRunnerBuilder builder) {
        super(builder);
        csvFeedbackBoard = builder.getCsvFeedbackBoard();
        stepRunType = builder.getStepRunType();

        csvFileName = builder.getCsvQualityName();
        csvFileName = StringUtil.combinePaths(dataModel.evalFolder(), builder.getCsvQualityName());
    }

    @Override
    protected void feedback() {
        // Reset so the step count starts from zero on every feedback call.
        increment = 0;
        dataModel.setIncrementMode();

        for (String graphFile : dataModel.getIncrementLayouts()) {
            System.err.println(getClass() + graphFile);
            // The layout is set on the data model before the step, so the step runner works on
            // this layout's graph.
            dataModel.setGraphFile(graphFile);

            incrementStep(graphFile);
        }

        UtilManager.statisticsUtil().saveFeedbacks(
                StringUtil.combinePaths(dataModel.evalFolder(), csvFeedbackBoard),
                feedbackBoard.getListFacts(), false);

        dataModel.setNormalMode();
    }

    private void incrementStep(String graphFile) {
        increment++;
        try {
            // Opened in append mode, so each step adds a row with the layout name ahead of the
            // rows the step runner writes to the same file.
            CsvWriter csvOutput = new CsvWriter(new FileWriter(csvFileName, true), ',');
            csvOutput.write(graphFile);
            csvOutput.endRecord();
            csvOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // input asp : confidence, feedback
        FeedbackRunner stepRunner = stepRunner(dataModel);
        // Passing the shared board means run uses it instead of creating a fresh one.
        stepRunner.run(feedbackBoard);

        String outputFileName = StringUtil.extractFileNameOnly(graphFile);
        // Written under the relative log/graph/increment/ folder, named after the layout's file
        // name.
        UtilManager.statisticsUtil().saveGraph(StringUtil.combinePaths("log/graph/increment/", outputFileName + ".csv"),
                dataModel.getGenGraph(), false);
    }

    private FeedbackRunner stepRunner(DataModel dataModel) {
        switch (stepRunType) {
            case ASP_HYPERTREE:
                FeedbackASPRunner fbRunner = new FeedbackASPRunner(dataModel);
                fbRunner.setCsvFileName(csvFileName);
                return fbRunner;

            case SIMULATE:
                FeedbackSimulateRunner fbRunner1 = new FeedbackSimulateRunner(dataModel);
                fbRunner1.setCsvFileName(csvFileName);
                return fbRunner1;

            default:
                // Any run type other than the two handled ones stops the run.
                throw new AssertionError("Unacceptable run type");
        }
    }

    /**
     * No clustering: clusters keeps its current value (null on a new runner) when init calls
     * skipping1.
     */
    @Override
    protected void clustering() {}
}
