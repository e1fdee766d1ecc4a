/*
 * Runs one full feedback experiment for each combinatorial layout listed by the data model. While
 * the data model is in combinatorial mode, each layout becomes the current graph file, its name is
 * appended as a row to the quality CSV, and a fresh runner of the configured step type runs on it.
 * Normal mode is restored after the last layout.
 */
package ch.epfl.lsir.nisb.experiment.feedback.runner;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.tools.StringUtil;

import com.csvreader.CsvWriter;

import java.io.FileWriter;
import java.io.IOException;

public class FeedbackCombinatorialRunner extends FeedbackRunner {
	/**
	 * Counts the layouts processed in the current feedback call and is reset to zero when that
	 * call starts.
	 */
	private int combinatorial = 0;
	private String csvFeedbackBoard = "feedBacks_combinatorial.csv";
	private FeedbackRunnerBuilder.RUNTYPE stepRunType = FeedbackRunnerBuilder.RUNTYPE.RANDOM_MOSTCONFLICT;

	private String csvFileName;

	public FeedbackCombinatorialRunner(DataModel dataModel) {
		super(dataModel);
		this.csvFileName = StringUtil.combinePaths(dataModel.evalFolder(), "combinatorial_network.csv");
	}

	public FeedbackCombinatorialRunner(FeedbackRunnerBuilder builder) {
		super(builder);
		this.csvFeedbackBoard = builder.getCsvFeedbackBoard();
		this.stepRunType = builder.getStepRunType();
		this.csvFileName = builder.getCsvQualityName();
		this.csvFileName = StringUtil.combinePaths(dataModel.evalFolder(), builder.getCsvQualityName());
	}

	@Override
	protected void clustering() {}

	@Override
	protected void feedback() {
		this.combinatorial = 0;
		this.dataModel.setCombinatorialMode();
		for (String graphFile : this.dataModel.getCombinatorialLayouts()) {
			System.err.println(this.getClass() + graphFile);
			this.dataModel.setGraphFile(graphFile);
			// step 3: feedback
			this.combinatorialStep(graphFile);
		}
		// Not reached if a step throws, which would leave the data model in combinatorial mode.
		this.dataModel.setNormalMode();
	}

	private void combinatorialStep(String graphFile) {
		this.combinatorial++;
		try {
			// Opens the file in append mode, so each layout name is added after earlier rows
			// instead of replacing them.
			CsvWriter csvOutput = new CsvWriter(new FileWriter(this.csvFileName, true), ',');
			csvOutput.write(graphFile);
			csvOutput.endRecord();
			csvOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FeedbackRunner stepRunner = this.stepRunner(this.dataModel, graphFile);
		stepRunner.run();
		StringUtil.extractFileNameOnly(graphFile);
	}

	private FeedbackRunner stepRunner(DataModel dataModel, String graphFile) {
		switch (this.stepRunType) {
			case ASP_HYPERTREE:	
				FeedbackASPRunner fbRunner = new FeedbackASPRunner(dataModel);
				// The ASP and simulate steps write to this runner's quality file, so their results
				// land in the same file as the layout rows.
				fbRunner.setCsvFileName(this.csvFileName);
				return fbRunner;
			case SIMULATE:
				FeedbackSimulateRunner fbSimulateRunner = new FeedbackSimulateRunner(dataModel);
				fbSimulateRunner.setCsvFileName(this.csvFileName);
				return fbSimulateRunner;
			case RANDOM_MOSTCONFLICT:
				FeedbackNonASPRunner fbNonaspRunner = new FeedbackNonASPRunner(dataModel);
				// The non-ASP step instead gets its own comparison file name, suffixed with the
				// layout's file name.
				fbNonaspRunner.setCsvCompareFileNameOnly(fbNonaspRunner.getCsvCompareFileNameOnly() + StringUtil.extractFileNameOnly(graphFile));
				return fbNonaspRunner;
			default:
				throw new AssertionError("Unacceptable run type");
		}
	}
}
