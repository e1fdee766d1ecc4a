/*
 * Wraps one correspondence to be asked about during feedback collection, together with a feedback
 * type that starts as CONFIRMATION and is not changed here. Equality and hashing use only the
 * correspondence, so two questions on the same correspondence are equal whatever their type, and a
 * set or map keyed by Question keeps one entry per correspondence.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

/**
 * corr is question. type is feedback type corresponding to the answer
 */
public class Question {
    
    public enum Question_Type {
        CONFIRMATION, SELECTION;
    }
    
    private MappingTarget corr;
    private Question_Type type = Question_Type.CONFIRMATION; // default type
    
    public Question(MappingTarget corr) {
        this.corr = corr;
    }
    
    public MappingTarget getCorr() {
        return corr;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Question) {
            Question other = (Question) obj;
            return corr.equals(other.corr);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return corr.hashCode();
    }
    
    @Override
    public String toString() {
        return new StringBuilder("Question\t").append("Type:").append(type.toString()).append("\t").append("Corr:")
                .append(corr.getMappingTargetFullID()).toString();
    }
    
    
    public Question_Type getType() {
        return type;
    }
}
