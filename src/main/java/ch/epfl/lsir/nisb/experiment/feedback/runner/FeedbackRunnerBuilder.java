/*
 * Collects the settings for a feedback run through chained setters, and build() turns them into a
 * FeedbackRunner. build() picks the concrete runner class from runType and passes the builder
 * itself to that runner's constructor. The runner then reads the data model, feedback type and
 * mode, CSV names and step run type back through the getters. All setters therefore have to be
 * called before build(), and runType must be set.
 */
package ch.epfl.lsir.nisb.experiment.feedback.runner;

import ch.epfl.lsir.nisb.dataAccess.DataModel;

public class FeedbackRunnerBuilder {

	private RUNTYPE runType;
	private RUNTYPE stepRunType;
	private DataModel dataModel;
	// configuration
	private String csvFeedbackBoard;
	private String csvQualityName;
	/**
	 * These defaults of -35 and -8000 are what a runner receives if setFeedbackType or
	 * setFeedbackMode is never called.
	 */
	private int feedbackType = -35;
	private int feedbackMode = -8000;

	public FeedbackRunnerBuilder setRunType(RUNTYPE runType) {
		this.runType = runType;
		return this;
	}

	public FeedbackRunnerBuilder setStepRunType(RUNTYPE stepRunType) {
		this.stepRunType = stepRunType;
		return this;
	}

	public FeedbackRunnerBuilder setDataModel(DataModel dataModel) {
		this.dataModel = dataModel;
		return this;
	}

	// for utilization decide which feedback type and feedback mode
	public FeedbackRunnerBuilder setFeedbackType(int feedbackType) {
		this.feedbackType = feedbackType;
		return this;
	}

	public FeedbackRunnerBuilder setFeedbackMode(int feedbackMode) {
		this.feedbackMode = feedbackMode;
		return this;
	}

	public FeedbackRunnerBuilder setCSVFeedbackBoard(String csv) {
		this.csvFeedbackBoard = csv;
		return this;
	}

	public FeedbackRunnerBuilder setCSVQualityName(String csv) {
		this.csvQualityName = csv;
		return this;
	}

	/**
	 * Each call creates a new runner that reads this builder's current values. If runType is
	 * unset, the switch on a null enum throws NullPointerException. The NULL constant matches no
	 * case, so it falls into the default branch and throws AssertionError.
	 */
	public FeedbackRunner build() {
		FeedbackRunner runner = null;
		switch (runType) {
		case GENERAL:
			runner = new FeedbackGeneralRunner(this);
			break;
		case INCREMENTAL:
			runner = new FeedbackIncrementalRunner(this);
			break;
		case ASP_HYPERTREE:
			runner = new FeedbackASPRunner(this);
			break;
		case SIMULATE:
			runner = new FeedbackSimulateRunner(this);
			break;
		case RANDOM_MOSTCONFLICT:
			runner = new FeedbackNonASPRunner(this);
			break;
		default:
			throw new AssertionError("Exceptional run type");
		}
		return runner;
	}

	public DataModel getDataModel() {
		return dataModel;
	}

	public String getCsvFeedbackBoard() {
		return csvFeedbackBoard;
	}

	public String getCsvQualityName() {
		return csvQualityName;
	}

	public int getFeedbackType() {
		return feedbackType;
	}

	public int getFeedbackMode() {
		return feedbackMode;
	}

	public RUNTYPE getStepRunType() {
		return stepRunType;
	}

	public static enum RUNTYPE {
		GENERAL, INCREMENTAL, ASP_HYPERTREE, SIMULATE, RANDOM_MOSTCONFLICT, NULL
	}

}
