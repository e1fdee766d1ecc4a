/*
 * Aggregates by weighted log-odds: for each just-added correspondence not marked stopped, every
 * answer in the history for it adds its user's reliability log-odds to a yes or no total. The gap
 * between the totals becomes a confidence, stored together with the history's majority vote in a
 * new AggregationResult.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.aggregate;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.AggregationResult;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.List;

public class MajorityAnswerAggregator implements IAnswerAggregator
{

    public MajorityAnswerAggregator()
    {
    }

    @Override
    public void aggregate(FeedbackHistory history, Object... infos)
    {
        // Only index 0, the list of just-added answers, is used.
        if (infos.length <= 0)
        {
            throw new AssertionError("No enough infos for EM aggregation");
        }
        List<Answer> justAddedAnswers = (List<Answer>) infos[0];

        for (Answer addedAnswer : justAddedAnswers)
        {
            MappingTarget corr = addedAnswer.getCorr();
            if (history.hasAggregationInfo(corr) && history.getAggregationInfo(corr).isStop())
            {
                continue;
            }
            // These accumulate log-odds sums, not probabilities; a reliability below 0.5 adds a
            // negative amount.
            double probYes = 0;
            double probNo = 0;
            // answers for this corr
            for (Answer answer : history.getAnswers(corr))
            {
                double pUser = answer.getUser().getReliability();

                assert pUser <= 1 && pUser >= 0;
                // Clamping keeps log(p / (1 - p)) finite, since p = 1 would divide by zero and p =
                // 0 would take the log of zero.
                if (pUser == 1)
                {
                    pUser = 0.9999999;
                }
                if (pUser == 0)
                {
                    pUser = 0.0000001;
                }
                if (answer.getAnswer().equalsIgnoreCase(Answer.ANSWER_TYPE.YES.toString()))
                {
                    probYes += Math.log(pUser / (1 - pUser));
                }
                else if (answer.getAnswer().equalsIgnoreCase(Answer.ANSWER_TYPE.NO.toString()))
                {
                    probNo += Math.log(pUser / (1 - pUser));
                }
                else
                {
                    // Only yes and no are accepted, ignoring case; any other text aborts the
                    // aggregation.
                    throw new AssertionError("Exceptional answer" + answer.getAnswer());
                }
            }
            // Example: two yes answers at reliability 0.8 give probYes = 2 ln 4, one no at 0.8
            // gives probNo = ln 4; x = e^(ln 4) = 4 and probMajority = 4 / 5 = 0.8. The absolute
            // gap keeps the result at or above 0.5.
            double x = Math.exp(Math.abs(probYes - probNo));
            double probMajority = x / (x + 1);
            // The vote comes from the history's own majority, not from the sign of the log-odds
            // gap.
            String majority = history.getMajority(corr);
            AggregationResult agg = new AggregationResult();
            agg.setProb(probMajority);
            agg.setVote(majority);
            history.updateAggregationInfo(corr, agg);
        }
    }

}
