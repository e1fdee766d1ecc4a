/*
 * Contract for strategies that fold new answers into a feedback history, given strategy-specific
 * positional arguments.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.aggregate;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;

public interface IAnswerAggregator
{
    public void aggregate(FeedbackHistory history, Object... arguments);
}
