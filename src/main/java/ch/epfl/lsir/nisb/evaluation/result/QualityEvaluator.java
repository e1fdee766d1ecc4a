/*
 * Scores generated mappings against a golden mapping graph, edge by edge, and reports averaged
 * quality figures. For each edge of the scored graph whose label also exists in the golden graph,
 * Precision and Recall compare the two edges' mappings, and the F-measure is their harmonic mean;
 * edges absent from the golden graph add nothing. evaluateResult does this for both the start and
 * end graphs (before and after repair) and returns six averages. compareResult scores one
 * generated graph and returns two. All averages come from the private average helper, which skips
 * negative and NaN entries.
 */
package ch.epfl.lsir.nisb.evaluation.result;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.evaluation.comparison.Precision;
import ch.epfl.lsir.nisb.evaluation.comparison.Recall;

import java.util.ArrayList;
import java.util.List;

public class QualityEvaluator implements Evaluator {

	@Override
	public EvaluatorResult evaluateResult(GeneralResult results) {
		GeneralGraph generatedGraph = results.getStart();
		GeneralGraph correctedGraph = results.getEnd();
		GeneralGraph goldenGraph = results.getGoldenMapping();
		List<Double> precision = new ArrayList<Double>();
		List<Double> recall = new ArrayList<Double>();
		List<Double> fmeasure = new ArrayList<Double>();
		for (Edge genEdge : generatedGraph.getEdges().values()) {
			Edge goldenEdge = goldenGraph.getEdge(genEdge.getLabel());
			if (goldenEdge != null) {
				double prec = (new Precision()).calculateAccuracy(goldenGraph, genEdge.getMappings(),
						goldenEdge.getMappings());
				double recal = (new Recall()).calculateAccuracy(goldenGraph, genEdge.getMappings(),
						goldenEdge.getMappings());

				precision.add(prec);
				recall.add(recal);
				// Harmonic mean via reciprocals: prec 0.5 and recal 1.0 give 2/(2+1) = 0.667. A
				// zero score makes its reciprocal Infinity, so fm becomes 0.0.
				double fm = 2 / ((1 / prec) + (1 / recal));
				fmeasure.add(fm);
			}

		}
		List<Double> precisionRepair = new ArrayList<Double>();
		List<Double> recallRepair = new ArrayList<Double>();
		List<Double> fmeasureRepair = new ArrayList<Double>();
		// Same scoring as above, applied to the graph after repair, so each R- column lines up
		// with its plain column.
		for (Edge genEdge : correctedGraph.getEdges().values()) {
			Edge goldenEdge = goldenGraph.getEdge(genEdge.getLabel());
			if (goldenEdge != null) {
				double prec = (new Precision()).calculateAccuracy(goldenGraph, genEdge.getMappings(),
						goldenEdge.getMappings());
				double recal = (new Recall()).calculateAccuracy(goldenGraph, genEdge.getMappings(),
						goldenEdge.getMappings());

				precisionRepair.add(prec);
				recallRepair.add(recal);
				double fm = 2 / ((1 / prec) + (1 / recal));
				fmeasureRepair.add(fm);
			}
		}

		// These checks run only when the JVM has assertions enabled; they expect the start and end
		// graphs to have the same number of edges matched in the golden graph.
		assert (precision.size() == precisionRepair.size());
		assert (recall.size() == recallRepair.size());
		assert (precision.size() == recall.size());
		String title = "Precision(Average)," + "R-Precision(Average)," + "Recall(Average)," + "R-Recall(Average),"
				+ "Fmeasure(Average)," + "R-Fmeasure(Average)";

		// The order must match title: each plain average is followed by its repair counterpart.
		Object values[] = new Object[] { average(precision), average(precisionRepair), average(recall),
				average(recallRepair), average(fmeasure), average(fmeasureRepair) };
		// Picks indices 0, 2, 1, 3 so the generated precision and recall come before the repaired
		// ones; the F-measures appear only in values.
		String titleValues = "Precision(Average) Of Generated Mappings: " + values[0] + "\t"
				+ "Recall(Average) Of Generated Mappings:" + values[2] + "\t"
				+ "Precision(Average) after applying repair algorithm:" + values[1] + "\t"
				+ "Recall(Average) after applying repair algorithm: " + values[3];
		EvaluatorResult res = new EvaluatorResult(title, values, titleValues);
		return res;
	}

	private double average(List<Double> value) {
		double sum = 0;
		int num = 0;
		for (Double v : value) {
			// NaN also fails this test, so undefined scores are skipped along with negative ones;
			// for example, 0.4, NaN, 0.8 averages to 0.6.
			if (v >= 0) {
				sum = sum + v;
				num++;
			}
		}

		// With an empty list, or no qualifying entry, -999.0 is returned instead of dividing by
		// zero.
		if (num == 0)
			return -999.0;

		return sum / num;
	}

	@Override
	public EvaluatorResult compareResult(ComparisonResult results) {
		GeneralGraph generatedGraph = results.getGeneratedMapping();
		GeneralGraph goldenGraph = results.getGoldenMapping();
		List<Double> precision = new ArrayList<Double>();
		List<Double> recall = new ArrayList<Double>();
		// Same edge matching as in evaluateResult, without the F-measure.
		for (Edge genEdge : generatedGraph.getEdges().values()) {
			Edge goldenEdge = goldenGraph.getEdge(genEdge.getLabel());
			if (goldenEdge != null) {
				double prec = (new Precision()).calculateAccuracy(goldenGraph, genEdge.getMappings(),
						goldenEdge.getMappings());
				double recal = (new Recall()).calculateAccuracy(goldenGraph, genEdge.getMappings(),
						goldenEdge.getMappings());

				precision.add(prec);
				recall.add(recal);
			}

		}

		String title = "Precision," + "Recall";

		Object values[] = new Object[] { average(precision), average(recall) };
		String titleValues = "Precision: " + values[0] + "\t" + "Recall:" + values[1];
		EvaluatorResult res = new EvaluatorResult(title, values, titleValues);
		return res;
	}

}
