/*
 * Prints feedback facts one per line as the index key of their full mapping target ID, and
 * prefixes excluded facts with "!"; facts that are neither IncludeFact nor ExcludeFact produce no
 * output.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.io;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.data.IndexData;
import ch.epfl.lsir.nisb.data.NoIndexData;

public class FeedbackPrinterLiteral extends FeedbackPrinter {
	/**
	 * Used when the no-argument constructor is chosen; the other constructor replaces it with the
	 * caller's index.
	 */
	private IndexData index = new NoIndexData();
	
	public FeedbackPrinterLiteral(){
		
	}
	
	public FeedbackPrinterLiteral(IndexData index){
		this.index = index;
	}
	
	
	@Override
	protected void print(AbstractFact fact) {
		if(fact instanceof IncludeFact){
			println(index.getKey(fact.getFullMappingTargetID()));
		}
		
		// excluded facts are prefixed with "!"
		if(fact instanceof ExcludeFact){
			print("!");
			println(index.getKey(fact.getFullMappingTargetID()));
		}
	}

}
