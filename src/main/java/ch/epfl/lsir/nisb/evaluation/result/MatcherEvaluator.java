/*
 * Reports the matcher's name, threshold, top-k and delta as one result row, ignoring the run being
 * evaluated.
 */
package ch.epfl.lsir.nisb.evaluation.result;

import ch.epfl.lsir.nisb.algorithms.matcher.base.DataProcessor;

public class MatcherEvaluator implements Evaluator {

	private DataProcessor matcher;
	
	public MatcherEvaluator(DataProcessor matcher) {
		this.matcher = matcher;
	}
	
	@Override
	public EvaluatorResult compareResult(ComparisonResult results) {
		// Returns null; comparisons are not handled here.
		return null;
	}

	@Override
	public EvaluatorResult evaluateResult(GeneralResult results) {
		String title = "Matcher,Threshold,TopK,Delta";
		// Raw values in title order.
		Object[] values =  {matcher.getName(), matcher.getThreshold(), matcher.getTopK(), matcher.getDelta()};
		String titleValues = "Matcher: "+matcher.getName()+"\tThreshold:"+matcher.getThreshold()+
				"\tTopK:"+matcher.getTopK()+"\tDelta: "+matcher.getDelta();
	
		EvaluatorResult res = new EvaluatorResult(title, values, titleValues); 
		
		return res;
	}
	

}
