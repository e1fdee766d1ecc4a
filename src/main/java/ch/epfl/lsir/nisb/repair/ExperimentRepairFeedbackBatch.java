/*
 * Runs the feedback experiment on one dataset at threshold 0.5 for budget limits of 5, 10 and 15
 * percent. Under LESS_CORRECT each setting runs once, under RANDOM ten times, and other strategies
 * run nothing.
 */
package ch.epfl.lsir.nisb.repair;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;

public class ExperimentRepairFeedbackBatch {

	public static void main(String[] args) {				
		Constant.ORDERING_STRATEGY strategy = Constant.ORDERING_STRATEGY.RANDOM;
		
		for(int effortBudgetLimit = 5; effortBudgetLimit <= 15; effortBudgetLimit = effortBudgetLimit + 5){
			double[] corrThreshlods = {0.5};			
			for(double threshold : corrThreshlods){		
					DataModel dataset = DataModel.getInstance(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM);
					dataset.setThreshold(threshold);					
					
					ExperimentRepairFeedback runner = new ExperimentRepairFeedback(dataset,effortBudgetLimit, strategy);			
					
					if(strategy == Constant.ORDERING_STRATEGY.LESS_CORRECT){
						runner.run();
					}
					if(strategy == Constant.ORDERING_STRATEGY.RANDOM){
						// A new runner is built after every run, so runner fields carry nothing
						// into the next random repetition.
						for(int i = 0; i<10; i++){
							runner.run();
							runner= new ExperimentRepairFeedback(dataset,effortBudgetLimit, strategy);	
						}					
					}
					
					
				}
			}	
	}

}
