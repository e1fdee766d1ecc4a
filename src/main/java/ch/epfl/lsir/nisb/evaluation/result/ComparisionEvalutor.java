/*
 * Scores a generated mapping graph against a golden one: each generated edge whose label also
 * exists in the golden graph gets precision and recall from the Precision and Recall classes, plus
 * their harmonic mean. The three per-edge lists are then averaged into one result; evaluateResult
 * returns null.
 */
package ch.epfl.lsir.nisb.evaluation.result;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.evaluation.comparison.Precision;
import ch.epfl.lsir.nisb.evaluation.comparison.Recall;

import java.util.ArrayList;
import java.util.List;

public class ComparisionEvalutor implements Evaluator {
	@Override
	public EvaluatorResult compareResult(ComparisonResult results) {
		GeneralGraph generatedGraph = results.getGeneratedMapping();
		GeneralGraph goldenGraph = results.getGoldenMapping();
		List<Double> precision = new ArrayList<Double>();
		List<Double> recall = new ArrayList<Double>();
		List<Double> fmeasure = new ArrayList<Double>();

		for (Edge genEdge : generatedGraph.getEdges().values()) {
			Edge goldenEdge = goldenGraph.getEdge(genEdge.getLabel());
			if (goldenEdge != null) {
				double prec = new Precision().calculateAccuracy(goldenGraph, genEdge.getMappings(),
						goldenEdge.getMappings());
				double recal = new Recall().calculateAccuracy(goldenGraph, genEdge.getMappings(),
						goldenEdge.getMappings());
				precision.add(prec);
				recall.add(recal);
				// Harmonic mean: precision 0.5 and recall 1.0 give 2 / (2 + 1) ≈ 0.667; a zero in
				// either makes its term infinite and the score 0.
				double fm = 2.0 / ((1 / prec) + (1 / recal));
				fmeasure.add(fm);
			}
		}

		String title = "Precision(Average),Recall(Average),Fmeasure(Average)";
		Object[] values = { average(precision), average(recall), average(fmeasure) };
		String titleValues = new StringBuilder("Precision(Average) Of Generated Mappings: ")
				.append(values[0].toString()).append("\tRecall(Average) Of Generated Mappings:")
				.append(values[1].toString()).append("\tFmeasure(Average) Of Generated Mappings:")
				.append(values[2].toString()).toString();
		EvaluatorResult res = new EvaluatorResult(title, values, titleValues);
		return res;
	}

	@Override
	public EvaluatorResult evaluateResult(GeneralResult results) {
		return null;
	}

	/**
	 * Averages only non-negative entries and returns -999 when none remain, so [0.5, -1, 1.0]
	 * averages to 0.75.
	 */
	private double average(List<Double> values) {
		double sum = 0;
		int num = 0;
		for (Double value : values) {
			if (value >= 0) {
				sum += value;
				num++;
			}
		}
		if (num == 0) {
			return -999;
		}
		return sum / num;
	}

}
