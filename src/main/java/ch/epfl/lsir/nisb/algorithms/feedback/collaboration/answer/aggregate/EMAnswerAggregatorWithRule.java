/*
 * Extends the EM aggregation with a rule that adds synthetic votes from triangles in the generated
 * graph. Before EM runs, each just-added correspondence not marked stopped is checked for positive
 * circles of length 3; when every other correspondence in such a triangle already has aggregation
 * info, clone users cast a set mix of yes and no votes on it. All circle votes held by the history
 * are then appended to a copy of the input file, which is backed up and given to the EM utility in
 * place of the plain input.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.aggregate;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackUserForCollaboration;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.slf4j.LoggerFactory;

public class EMAnswerAggregatorWithRule extends EMAnswerAggregator
{
    /**
     * Share of clone votes that say yes, read once from the parameters at construction;
     * voteByCircle asserts it lies in [0, 1].
     */
    private double cloneRatio;

    public EMAnswerAggregatorWithRule(DataModel dataModel)
    {
        super(dataModel);
        this.cloneRatio = NoisyParameters.getInstance().cloneRatio();
    }

    @Override
    protected void runEM(String inputFile) throws Exception
    {
        // A set, so a correspondence answered several times in the batch is checked once.
        Collection<MappingTarget> corrs = new HashSet<MappingTarget>();
        for (Answer answer : justAddedAnswers)
        {
            MappingTarget corr = answer.getCorr();
            if (history.hasAggregationInfo(corr) && history.getAggregationInfo(corr).isStop())
            {
                continue;
            }
            corrs.add(corr);
        }

        for (MappingTarget corr : corrs)
        {
            AttCorrespCircles detected = UtilManager.detector().detectCircles(dataModel.getGenGraph(), corr);
            for (MicroMappingCircle mCircle : detected.getPosCircles())
            {
                if (mCircle.length() == 3)
                {// triangle
                    boolean willVote = true;
                    double corrProb = 1;
                    List<MappingTarget> involvedCorrs = dataModel.getGenGraph().getGraphOperator()
                            .getMappingTargets(mCircle);
                    // The triangle votes only if every other correspondence in it already has
                    // aggregation info; the product of their probabilities is gathered along the
                    // way.
                    for (MappingTarget involvedCorr : involvedCorrs)
                    {
                        if (involvedCorr.equals(corr))
                        {
                            continue;
                        }
                        if (!history.hasAggregationInfo(involvedCorr))
                        {
                            willVote = false;
                            break;
                        }
                        else
                        {
                            corrProb *= history.getAggregationInfo(involvedCorr).getProb();
                        }
                    }
                    if (willVote)
                    {
                        // voteByCircle can run once per qualifying triangle for the same
                        // correspondence.
                        voteByCircle(mCircle, cloneRatio, corr);
                    }
                }
            }
        }

        // The plain input file stays unchanged; its copy gets every circle vote in the history,
        // not just this batch's, as user, ID and lowercased answer lines.
        String inputFileWithRule = StringUtil.combinePaths(emFolder, "inputWithRule.txt");
        UtilManager.fileUtil().copyFile(inputFile, inputFileWithRule);
        Logger writer = new Logger(inputFileWithRule, true);
        for (Answer voteByCircle : history.getAllVotesByCircle())
        {
            String msg = voteByCircle.getUser().getId() + "\t" + voteByCircle.getCorr().getMappingTargetFullID() + "\t"
                    + voteByCircle.getAnswer().toLowerCase();
            writer.println(msg);
        }
        writer.close();

        UtilManager.fileUtil().copyFile(inputFileWithRule, StringUtil.combinePaths(backupFolder, "inputWithRule.txt"));
        UtilManager.emUtil().runEM(categoryFile, inputFileWithRule, correctedFile, costFile);
    }

    /**
     * Clone count equals the number of real answers for the correspondence, and both shares round
     * up. Example: ratio 0.5 with 4 answers gives 2 yes and 2 no; with 3 answers ceil(1.5) gives 2
     * and 2, so 4 clones vote. No answers gives no clones.
     */
    private void voteByCircle(MicroMappingCircle mCircle, double cloneRatio, MappingTarget corr)
    {
        assert cloneRatio >= 0 && cloneRatio <= 1;
        history.clearVotesOfCirclee(corr);
        int cloneNum = history.getAnswers(corr).size();
        int yesVote = (int) Math.ceil(cloneNum * cloneRatio);
        int noVote = (int) Math.ceil(cloneNum * (1 - cloneRatio));
        // adds "yes" votes from virtual clone users
        for (int i = 0; i < yesVote; i++)
        {
            // Clone IDs restart at 0 on each call, so the same clone names appear across
            // correspondences.
            String cloneID = "circleyes" + i;
            String msg = cloneID + "\t" + corr.getMappingTargetFullID() + "\t" + "yes";
            history.addVoteByCircle(new Answer(new Question(corr), new FeedbackUserForCollaboration(cloneID, dataModel),
                    "yes"));
            LoggerFactory.getLogger(this.getClass()).info("Vote by circle {}", msg);
        }
        // adds "no" votes from virtual clone users
        for (int i = 0; i < noVote; i++)
        {
            String cloneID = "circleno" + i;
            String msg = cloneID + "\t" + corr.getMappingTargetFullID() + "\t" + "no";
            history.addVoteByCircle(new Answer(new Question(corr), new FeedbackUserForCollaboration(cloneID, dataModel),
                    "no"));
            LoggerFactory.getLogger(this.getClass()).info("Vote by circle {}", msg);
        }
    }
}
