/*
 * Marker type with no members, implemented by AbstractFact.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.fact;

public interface Fact{

}
