package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.Question;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.QuestionManager;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * Every question is solved by one user each round. Checks for error threshold every round
 *
 */
public class ErrorSatisfactionProcess extends ProcessDefiner {

    public ErrorSatisfactionProcess(FeedbackCollaborationProcess container) {
        super(container);
    }

    @Override
    public void runSimulation(QuestionManager questionManager, UserCommunity users) {
        // The same pool is reused every iteration, so each question gets one answer per pass.
        List<Question> corrs = questionManager.getQuestionPool();
        // EM output left by an earlier pool or run says nothing about this one
        UtilManager.fileUtil().deleteFile("results/object-probabilities.txt");

        // At most 100 passes; with a pool of 50 questions that is at most 5000 answers before the
        // loop gives up.
        final int n = 100;
        for( int i = 0; i < n; i++){
            LoggerFactory.getLogger(getClass()).info("Iteration {}", i);
            for (Question corr: corrs) {
                Answer answer = users.giveFeedback(corr);
                oneFeedback(answer);
            }
            // Checked only after a full pass, so every question has the same number of answers
            // when the run stops.
            if(errorThreshold()) return;
        }
    }

    /**
     * True when every object's more likely answer has an error (1 minus its probability) within
     * the threshold. For example, yes 0.9 and no 0.1 give an error of 0.1.
     */
    private boolean errorThreshold() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("results/object-probabilities.txt"));
            String line;
            // The first line is a header and is skipped; a file without even a header means not
            // yet satisfied.
            if( (line = reader.readLine()) == null) {
                reader.close();
                return false;
            }
            double prob;
            while( (line = reader.readLine()) != null){
                String[] infos = line.split("\t", 3);

                assert infos.length >= 3 : Arrays.toString(infos);

                String mappingTargetFullID = infos[0];
                double yesProb = Double.valueOf(infos[1]);
                double noProb = Double.valueOf(infos[2]);

                prob = yesProb > noProb ? yesProb : noProb;

                // A single object above the threshold is enough to keep the simulation running.
                if((1 - prob) > NoisyParameters.getInstance().errorThreshold()){
                    reader.close();
                    return false;
                }
            }
            reader.close();
            return true;
        } catch (FileNotFoundException e) {
            // EM has not run on this pool yet, so nothing is settled
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable file counts as satisfied, which ends the run after the current pass.
        return true;
    }
}
