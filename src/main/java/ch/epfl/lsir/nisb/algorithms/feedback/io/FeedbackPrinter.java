/*
 * Walks feedback facts, either the values of a FeedbackBoard's fact map or a plain list, and hands
 * each one in iteration order to the subclass's single-fact print method.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.io;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;

import java.util.List;

public abstract class FeedbackPrinter extends Logger{
	
	public void print(FeedbackBoard fbBoard){
		for(AbstractFact fact : fbBoard.getFeedbackFacts().values()){
			print(fact);
		}	
	}
	
	public void print(List<AbstractFact> facts){		
		for(AbstractFact fact : facts){
			print(fact);
		}	
	}
	
	protected abstract void print(AbstractFact fact);
}
