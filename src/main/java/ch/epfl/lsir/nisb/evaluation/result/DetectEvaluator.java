/*
 * Measures what fraction of the incorrect mappings in the start graph are detected, with the
 * golden graph as reference, and reports it as one value.
 */
package ch.epfl.lsir.nisb.evaluation.result;

import ch.epfl.lsir.nisb.evaluation.util.MetricsCalculator;

public class DetectEvaluator implements Evaluator {

	@Override
	public EvaluatorResult evaluateResult(GeneralResult results) {
		MetricsCalculator mC = new MetricsCalculator(results.getStart(),results.getGoldenMapping());
		mC.countDetectedIncorrectMappings();
		
		double detected = mC.getDetectedPercentage();
		// Checked only when assertions are enabled; a fraction above 1 would mean more detections
		// than incorrect mappings.
		assert detected <= 1 : "The number of detected incorrect mappings is greater than 1.0: " + detected;

		return new EvaluatorResult("%Detected Incorrects", detected, "The number of incorrect mappings that are detected:\t"+detected);
	}

	@Override
	public EvaluatorResult compareResult(ComparisonResult results) {
		throw new UnsupportedOperationException();
	}

}
