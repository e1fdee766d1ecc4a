/*
 * Computes the four detection columns for one run with MetricsCalculator3, which also takes the
 * base graph. It then averages them over the runs that the aggregate superclass collects.
 * calculateOne builds one run's Object[]. evaluateResult ignores its argument and folds the stored
 * results in generalResults into a single row.
 */
package ch.epfl.lsir.nisb.evaluation.result;

import ch.epfl.lsir.nisb.evaluation.util.MetricsCalculator3;
import ch.epfl.lsir.nisb.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class DetectEvaluator3 extends AggregateEvaluator{

	@Override
	protected EvaluatorResult calculateOne(GeneralResult result) {
		// The base graph comes from setBaseGraph on the result and is null unless that was called.
		MetricsCalculator3 mC = new MetricsCalculator3(result.getStart(),result.getGoldenMapping(), result.getBaseGraph());
		mC.countDetectedIncorrectMappings();

		double detected = mC.getDetectedPercentage();
		assert detected <= 1 : "The number of detected incorrect mappings is greater than 1.0: " + detected;
		String titles = "Total Incorrects,Problematics (circles & parapaths),Detected Incorrects,%Detected Incorrects";
		Object[] values = new Object[] { 
				mC.getInCorrectNum(), 
				mC.getProblematicCount(),
				mC.getDetectedIncorrectsNum(),
				detected
		};

		return new EvaluatorResult(titles, values, "The number of incorrect mappings that are detected:\t"+detected);
	}


	@Override
	public EvaluatorResult evaluateResult(GeneralResult result) {
		assert generalResults.size() > 0;
		String titles = "Total Incorrects,Problematics (circles & parapaths),Detected Incorrects,%Detected Incorrects";
		Integer incorrectNum = -1;

		List<Integer> problematicsCount = new ArrayList<Integer>();
		List<Integer> detectedIncorrectsNum = new ArrayList<Integer>();

		// Entries whose value is not an Object[] are skipped, and the casts expect Integers at
		// positions 0 to 2 as calculateOne lays them out. The total of incorrect mappings is taken
		// from the first matching run only, while the other two counts are averaged.
		for(EvaluatorResult generalResult : generalResults){
			Object value = generalResult.value;
			if(value instanceof Object[]){
				Object[] values = (Object[])value;
				if(incorrectNum == -1)
					incorrectNum = (Integer)values[0];
				problematicsCount.add( (Integer)values[1]);
				detectedIncorrectsNum.add((Integer)values[2]);
			}			
		}

		Double averagePC = CollectionUtil.average(problematicsCount);
		Double averageDIN = CollectionUtil.average(detectedIncorrectsNum);

		// Example: 10 incorrect mappings and detected counts 4 and 6 average to 5, giving 0.5. A
		// zero total yields -999. If no run matched, incorrectNum stays -1 and the fraction turns
		// negative.
		double detected = incorrectNum == 0? -999 : averageDIN / (double)incorrectNum;
		assert detected <= 1;
		Object[] values = new Object[]{incorrectNum, averagePC, averageDIN, detected};
		return new EvaluatorResult(titles, values, "The number of incorrect mappings that are detected:\t"+detected);
	}


	@Override
	protected EvaluatorResult calculateOne(ComparisonResult result) {
		throw new UnsupportedOperationException();
	}


	@Override
	public EvaluatorResult compareResult(ComparisonResult result) {
		throw new UnsupportedOperationException();
	}


	@Override
	public void addCompareResult(ComparisonResult result) {
		throw new UnsupportedOperationException();
	}

}
