package ch.epfl.lsir.nisb.evaluation.result;

import java.util.ArrayList;
import java.util.List;

/*
 * This is an abstract class for aggregate evaluators. It deals with collecting
 * the results computed for each item.
 */
public abstract class AggregateEvaluator implements Evaluator {
	protected List<EvaluatorResult> generalResults = new ArrayList<EvaluatorResult>();
	protected List<EvaluatorResult> compareResults = new ArrayList<EvaluatorResult>();

	/**
	 * Each call appends exactly one entry, so the list order follows the order of the calls.
	 */
	public void addEvaluateResult(GeneralResult result) {
		generalResults.add(calculateOne(result));
	}

	public void addCompareResult(ComparisonResult result) {
		compareResults.add(calculateOne(result));
	}

	// compute the result for a single item
	protected abstract EvaluatorResult calculateOne(GeneralResult result);

	protected abstract EvaluatorResult calculateOne(ComparisonResult result);
}
