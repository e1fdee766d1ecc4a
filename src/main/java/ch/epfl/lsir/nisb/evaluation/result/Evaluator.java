/*
 * Contract for evaluators: score a single run's result, or a comparison of results.
 */
package ch.epfl.lsir.nisb.evaluation.result;

public interface Evaluator {

	public EvaluatorResult evaluateResult(GeneralResult results);
	
	public EvaluatorResult compareResult(ComparisonResult results);
	
}
