/*
 * Splits questions into two rounds built from the positive circles of length three found by the
 * circle detector. Each such triangle gives its first two correspondences to round one and its
 * third to round two, and the pool is round one followed by round two. Circles of any other length
 * add nothing, so a graph without triangles yields two empty rounds and an empty pool. Detection
 * runs again on every call.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rounds for feedback collection
 */
public class QuestionManagerRoundBased extends QuestionManager {
    
    public QuestionManagerRoundBased(GeneralGraph graph) {
        super(graph);
    }
    
    @Override
    public List<Question> getQuestionPool() {
        List<Question> res = new ArrayList<Question>();
        for (List<Question> questions : getRounds()) {
            res.addAll(questions);
        }
        return res;
    }
    
    public List<List<Question>> getRounds() {
        List<List<Question>> rounds = new ArrayList<List<Question>>();
        
        AttCorrespCircles mCircles = UtilManager.detector().detectCircles(graph);
        List<Question> round1 = new ArrayList<Question>();
        List<Question> round2 = new ArrayList<Question>();
        for (MicroMappingCircle mCircle : mCircles.getPosCircles()) {
            if (mCircle.length() == 3) {
                List<MappingTarget> corrs = graph.getGraphOperator().getMappingTargets(mCircle);
                assert corrs.size() == 3;
                // For triangles [a,b,c] and [d,e,f], round one becomes [a,b,d,e] and round two
                // [c,f]; a correspondence shared by two triangles is added once for each, and
                // subList(2, 3) needs all three entries.
                for (MappingTarget corr : corrs.subList(0, 2)) {
                    round1.add(new Question(corr));
                }
                
                for (MappingTarget corr : corrs.subList(2, 3)) {
                    round2.add(new Question(corr));
                }
            }
        }
        rounds.add(round1);
        rounds.add(round2);
        return rounds;
    }
    
}
