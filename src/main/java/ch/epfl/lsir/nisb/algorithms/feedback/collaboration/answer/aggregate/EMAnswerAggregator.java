/*
 * Aggregates newly added yes/no answers by writing them as tab-separated user, correspondence ID
 * and label lines to an input file, running an external EM step on it and loading the
 * per-correspondence probability and vote back into the feedback history. aggregate stores its
 * seven positional arguments in fields that the later helpers and subclasses read, so it must run
 * before runEM, copyResultFilesTo or updateAggregationResultForCorr. The EM step runs only when
 * every just-added answer's correspondence has reached the configured minimum number of answers;
 * otherwise the input file is only written and backed up. Result files are copied from the fixed
 * results/ folder into the EM folder, then mirrored to the backup folder before being read back.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.aggregate;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.AggregationResult;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.FeedbackHistory;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class EMAnswerAggregator implements IAnswerAggregator
{

    /**
     * Set by each aggregate call and read by the helpers and the subclass; they hold nothing
     * before the first call.
     */
    protected DataModel dataModel;
    protected List<Answer> justAddedAnswers;
    protected FeedbackHistory history;


    /**
     * Paths taken from infos[1] to infos[6] on each call; categoryFile, correctedFile and costFile
     * are passed unchanged to the EM utility.
     */
    protected String emFolder;
    protected String backupFolder;
    protected String inputFile;
    protected String categoryFile;
    protected String correctedFile;
    protected String costFile;

    public EMAnswerAggregator(DataModel dataModel)
    {
        this.dataModel = dataModel;
    }

    @Override
    public void aggregate(FeedbackHistory history, Object... infos)
    {
        // At least seven arguments are required: the answer list at index 0 and six paths at
        // indices 1 to 6. A shorter array throws an AssertionError even when assertions are
        // disabled.
        if (infos.length <= 6)
        {
            throw new AssertionError("No enough infos for EM aggregation");
        }
        this.history = history;
        this.justAddedAnswers = (List<Answer>) infos[0];
        this.emFolder = (String) infos[1];
        this.backupFolder = (String) infos[2];
        this.inputFile = (String) infos[3];
        this.categoryFile = (String) infos[4];
        this.correctedFile = (String) infos[5];
        this.costFile = (String) infos[6];
        try
        {
            // Only the just-added answers are written here; a copy is kept in the backup folder as
            // input.txt.
            writeInputFile(inputFile, justAddedAnswers.toArray(new Answer[0]));
            UtilManager.fileUtil().copyFile(inputFile, StringUtil.combinePaths(backupFolder, "input.txt"));

            // Example: with a minimum of 3, if one just-added answer's correspondence has only 2
            // answers in the history, EM is skipped for the whole batch, including correspondences
            // that already have enough.
            boolean runEM = true;
            for (Answer answer : justAddedAnswers)
            {
                if (history.getAnswerNum(answer.getCorr()) < NoisyParameters.getInstance().minimumAnswerQuestion_v3())
                {
                    runEM = false;
                    break;
                }
            }

            if (runEM)
            {
                runEM(inputFile);
                String resultFolder = emFolder;
                copyResultFilesTo(resultFolder);
                UtilManager.fileUtil().copyFiles(resultFolder, backupFolder, "txt");
                updateAggregationResultForCorr(resultFolder, history);
            }
        }
        catch (IOException e)
        {
            // Failures in file handling or in the EM run are printed and not rethrown, so the
            // history keeps whatever aggregation info it already had.
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Overridable hook, so a subclass can change which input file is given to the EM utility.
     */
    protected void runEM(String inputFile) throws Exception
    {
        UtilManager.emUtil().runEM(categoryFile, inputFile, correctedFile, costFile);
    }

    private void writeInputFile(String inputFile, Answer... answers) throws IOException
    {
        Logger log = new Logger(inputFile, true);

        for (Answer answer : answers)
        {
            String userName = answer.getUser().getId();
            String fullMappingID = answer.getCorr().getMappingTargetFullID();
            // Any answer text other than the YES constant's text, compared case-sensitively, is
            // written as no.
            String label = answer.getAnswer().equals(Answer.ANSWER_TYPE.YES.toString()) ? "yes" : "no";
            log.println(userName + "\t" + fullMappingID + "\t" + label);
        }
        log.close();
    }

    /**
     * For each .txt file under results/, copies it into the result folder and then writes
     * golden.txt there, labelling each correspondence ID found in dawid-skene-results.txt yes or
     * no according to the golden graph.
     */
    private void copyResultFilesTo(String resultFolder) throws IOException
    {
        for (File file : UtilManager.fileUtil().listFiles("results/", "txt"))
        {
            UtilManager.fileUtil().copyFile(file, StringUtil.combinePaths(resultFolder, file.getName()));

            Map<String, String> result = UtilManager.emUtil()
                    .readResultFile(StringUtil.combinePaths(resultFolder, "dawid-skene-results.txt"));
            Logger writer = new Logger(StringUtil.combinePaths(resultFolder, "golden.txt"));
            for (String mappingTargetFullID : result.keySet())
            {
                String isCorrect = GraphUtil.isCorrectWithGroupBothWay(dataModel.getGoldenGraph(), mappingTargetFullID)
                        ? "yes" : "no";
                writer.println(mappingTargetFullID + "\t" + isCorrect);
            }
            writer.close();
        }
    }

    /**
     * Reads the probability map and the yes/no vote map produced by EM and stores both in a new
     * AggregationResult for each correspondence the history knows; IDs the history does not know
     * are skipped, asserting that they are correct in the golden graph.
     */
    private void updateAggregationResultForCorr(String resultFolder, FeedbackHistory history)
    {
        String objectProbabilitiesFile = StringUtil.combinePaths(resultFolder, "object-probabilities.txt");
        String emVotesFile = StringUtil.combinePaths(resultFolder, "dawid-skene-results.txt");
        Map<String, Double> probs = UtilManager.emUtil().readProbFile(objectProbabilitiesFile);// corrID -> probability
        Map<String, String> emVotes = UtilManager.emUtil().readResultFile(emVotesFile);// corrID -> yes|no
        for (String mappingTargetFullID : probs.keySet())
        {
            MappingTarget corr = history.getCorr(mappingTargetFullID);
            if (corr != null)
            {
                double prob = probs.get(mappingTargetFullID);

                // The vote is null when the ID is missing from the results file, while the
                // probability is still stored.
                String vote = emVotes.get(mappingTargetFullID);
                AggregationResult agg = new AggregationResult();
                agg.put("prob", prob);
                agg.put("dawid-skeneOrMajority", vote);
                history.updateAggregationInfo(corr, agg);
            }
            else
            {
                assert GraphUtil.isCorrectWithGroupBothWay(dataModel.getGoldenGraph(), mappingTargetFullID);
            }
        }
    }
}
