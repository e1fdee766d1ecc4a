/*
 * Holds the string keys under which the general feedback runner records its per-run measurements
 * through put calls on its result object, on top of whatever storage GenericData itself provides.
 */
package ch.epfl.lsir.nisb.experiment.feedback.data;

import ch.epfl.lsir.nisb.data.GenericData;

public class FeedbackResult extends GenericData {
	public static final String NUM_FB_FINAL_PRECISION = "#FBprecision1.0";
	public static final String TOTAL_MAPPINGSIZE = "totalMappingSize";
	public static final String FB_PERCENTAGE = "fbpercent";
	public static final String CorrsOfGraphInBoard = "CorrsOfGraphInBoard";
	public static final String CorrsOfGraphNotInBoard = "CorrsOfGraphNotInBoard";
	public static final String NumOfFeedbacksPartialGraph = "NumOfFeedbacksPartialGraph";
	public static final String NumOfFeedbacksFullGraph = "NumOfFeedbacksFullGraph";
	public static final String ForbiddenCorrs = "ForbiddenCorrs";
}
