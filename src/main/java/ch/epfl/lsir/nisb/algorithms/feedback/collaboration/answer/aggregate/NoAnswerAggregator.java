/*
 * Ignores the history and arguments, so no aggregation info is ever updated.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.aggregate;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;

public class NoAnswerAggregator implements IAnswerAggregator
{

    @Override
    public void aggregate(FeedbackHistory history, Object... infos)
    {
    }
}
