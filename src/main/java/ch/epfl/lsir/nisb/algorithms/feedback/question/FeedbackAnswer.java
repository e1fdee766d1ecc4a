/*
 * Turns a correspondence, given either as a mapping target or as its full ID string, into a
 * feedback fact.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.question;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

public interface FeedbackAnswer {

	AbstractFact feedback(MappingTarget selectedCorrespondence);

	AbstractFact feedback(String mappingTargetFullID);

}
