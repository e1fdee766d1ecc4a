/*
 * Persists feedback as it arrives: registered as an Observer, it reacts only to notifications from
 * a FeedbackBoard that carry an AbstractFact. It passes that fact, the configured output file and
 * the append flag to the statistics utility's saveFeedback. The Builder fixes the output file when
 * it is created and lets append be set optionally before build().
 */
package ch.epfl.lsir.nisb.algorithms.feedback.io;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.Observable;
import java.util.Observer;

public class FeedbackWriterObserver implements Observer{

	private final String outputFile;
	private final boolean append;
	
	public static class Builder{
		private final String outputFile;
		/**
		 * Stays false unless append(true) is called before build().
		 */
		private boolean append = false;
		
		
		public Builder(String outputFile){
			this.outputFile = outputFile;
		}
		
		public Builder append(boolean append){
			this.append = append;
			return this;
		}
		
		
		public FeedbackWriterObserver build(){
			FeedbackWriterObserver obj = new FeedbackWriterObserver(this);
			return obj;
		}
	}
	
	public FeedbackWriterObserver(Builder builder){
		this.outputFile = builder.outputFile;
		this.append = builder.append;
	}
	
	
	
	/**
	 * save feedback to the output file
	 */
	@Override
	public void update(Observable o, Object arg) {
		if(o instanceof FeedbackBoard && arg instanceof AbstractFact){
			AbstractFact fact = (AbstractFact) arg;
			
			UtilManager.statisticsUtil().saveFeedback(this.outputFile, fact, this.append);
		}

	}

}
