/*
 * Computes the same detected fraction as the single-value detector but with MetricsCalculator2,
 * and reports four columns: total incorrect mappings, problematic count, detected incorrect count
 * and the fraction.
 */
package ch.epfl.lsir.nisb.evaluation.result;

import ch.epfl.lsir.nisb.evaluation.util.MetricsCalculator2;

public class DetectEvaluator2 implements Evaluator{

	@Override
	public EvaluatorResult evaluateResult(GeneralResult results) {
		MetricsCalculator2 mC = new MetricsCalculator2(results.getStart(),results.getGoldenMapping());
		mC.countDetectedIncorrectMappings();

		double detected = mC.getDetectedPercentage();
		assert detected <= 1 : "The number of detected incorrect mappings is greater than 1.0: " + detected;
		String titles = "Total Incorrects,Problematics (circles & parapaths),Detected Incorrects,%Detected Incorrects";
		// Entries follow the order of the titles string.
		Object[] values = new Object[] { 
				mC.getInCorrectNum(), 
				mC.getProblematicCount(),
				mC.getDetectedIncorrectsNum(),
				detected
		};

		return new EvaluatorResult(titles, values, "The number of incorrect mappings that are detected:\t"+detected);
	}

	@Override
	public EvaluatorResult compareResult(ComparisonResult results) {
		throw new UnsupportedOperationException();
	}

}
