/*
 * Turns every correspondence the graph's mapping iterator yields into a question, in iterator
 * order, with no partitioning, limit or de-duplication; each call walks the graph again and
 * returns a new list, which is empty for a graph without mappings.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * No special split like circular partition. All relevant correspondences are enquired.
 */
public class QuestionManagerNoPartition extends QuestionManager {
    
    public QuestionManagerNoPartition(GeneralGraph graph) {
        super(graph);
    }
    
    @Override
    public List<Question> getQuestionPool() {
        List<Question> corrs = new ArrayList<Question>();
        MappingIterator mItr = graph.mappingIterator();
        while (mItr.hasNext()) {
            corrs.add(new Question(mItr.next()));
        }
        return corrs;
    }
}
