package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.util.List;

/**
 * The question pool is presented by relevant correspondences to be asked with feedback. The questions can be identified
 * by correspondences being questioned.
 */
public abstract class QuestionManager {
    
    public enum QUESTION_TYPE {
        NO_PARTITION, ROUND_BASED, LIMIT, SHUFFLE;
    }
    
    protected GeneralGraph graph;
    
    /**
     * Maps each pool type to its manager; LIMIT always caps the pool at 100 correspondences.
     */
    public static QuestionManager createInstance(GeneralGraph graph, QUESTION_TYPE type) {
        switch (type) {
            case NO_PARTITION:
                return new QuestionManagerNoPartition(graph);
            case ROUND_BASED:
                return new QuestionManagerRoundBased(graph);
            case LIMIT:
                return new QuestionManagerLimit(graph, 100);
            case SHUFFLE:
                return new QuestionManagerShuffle(graph);
        }
        // Reached only if a constant is added to the enum without a case above; a null type throws
        // before this, from the switch.
        throw new AssertionError("Exceptional case");
    }
    
    public QuestionManager(GeneralGraph graph) {
        this.graph = graph;
    }
    
    /**
     * Each call builds a fresh list, so callers may change it without touching the manager.
     */
    public abstract List<Question> getQuestionPool();
}
