/*
 * Collects a question for every correspondence from the graph's mapping iterator, then puts them
 * in random order using Collections.shuffle with its default random source, so each call can
 * return a different order of the same questions.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionManagerShuffle extends QuestionManager {
    
    public QuestionManagerShuffle(GeneralGraph graph) {
        super(graph);
    }
    
    @Override
    public List<Question> getQuestionPool() {
        List<Question> corrs = new ArrayList<Question>();
        MappingIterator mItr = graph.mappingIterator();
        while (mItr.hasNext()) {
            corrs.add(new Question(mItr.next()));
        }
        Collections.shuffle(corrs);
        return corrs;
    }
}
