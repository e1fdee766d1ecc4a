/*
 * Builds a question pool from the first corrLimit correspondences in the graph's mapping iterator
 * order, and stops iterating as soon as the limit is reached; a limit of zero or below gives an
 * empty list.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Enquires at most corrLimit correspondences.
 */
public class QuestionManagerLimit extends QuestionManager {
    
    /**
     * Upper bound on the pool size; the QuestionManager factory passes 100.
     */
    private int corrLimit;
    
    public QuestionManagerLimit(GeneralGraph graph, int corrLimit) {
        super(graph);
        this.corrLimit = corrLimit;
    }
    
    @Override
    public List<Question> getQuestionPool() {
        List<Question> corrs = new ArrayList<Question>();
        MappingIterator mItr = graph.mappingIterator();
        while (mItr.hasNext() && corrs.size() < corrLimit) {
            corrs.add(new Question(mItr.next()));
        }
        return corrs;
    }
    
}
