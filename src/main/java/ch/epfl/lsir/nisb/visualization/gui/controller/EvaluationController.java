/*
 * Computes one of three metric reports and writes it as text into a JTextArea. setKind chooses the
 * report and computeMetrics dispatches on it. All data comes from the presentation model of the
 * Controller given at construction. If that model is null, every report returns without touching
 * the text area. The quality report counts circles and parallel paths on the graph, and the
 * comparison report scores generated mappings against golden mappings.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.evaluation.comparison.Fmeasure;
import ch.epfl.lsir.nisb.evaluation.comparison.IComparisonMetrics;
import ch.epfl.lsir.nisb.evaluation.comparison.Overall;
import ch.epfl.lsir.nisb.evaluation.comparison.Precision;
import ch.epfl.lsir.nisb.evaluation.comparison.Recall;
import ch.epfl.lsir.nisb.evaluation.quality.CorrectCircleMetric;
import ch.epfl.lsir.nisb.evaluation.quality.CorrectPathMetric;
import ch.epfl.lsir.nisb.evaluation.quality.ProblematicCircleMetric;
import ch.epfl.lsir.nisb.evaluation.quality.ProblematicPathMetric;
import ch.epfl.lsir.nisb.evaluation.quality.QualityMetrics;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.GoldenLinesComponent;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;

import javax.swing.JTextArea;

/**
 * to evaluate <br>
 * a set of graphs<br>
 * a set of mapping recommendations <br>
 * with classic algorithm based evaluation metrics<br>
 * @see IComparisonMetrics
 * 
 */
public class EvaluationController {

	public static final byte QUALITY = 0;
	public static final byte COMPARISON = 1;
	/**
	 * Callers should pass these constants to setKind rather than literal numbers, since COUNT does
	 * not follow on from COMPARISON.
	 */
	public static final byte COUNT = 3;

	/**
	 * -1 matches no case, so computeMetrics does nothing until setKind is called.
	 */
	private byte kind = -1;
	/**
	 * These two fields are reassigned for each metric and keep only the last one used.
	 */
	IComparisonMetrics cMetric;
	QualityMetrics qMetric;

	private Controller ctrler;

	/**
	 * This form leaves the controller unset, so the compute methods need the other constructor.
	 */
	public EvaluationController() {
	}

	public EvaluationController(Controller controller) {
		this.ctrler = controller;
		// Registers itself on the controller so the controller can reach this evaluator.
		this.ctrler.setEvalController(this);
	}

	public void computeMetrics(JTextArea resultArea) {
		// A kind outside the three constants falls through and leaves the text area unchanged.
		switch (kind) {
		case QUALITY:
			computeQualityMetrics(resultArea);
			break;
		case COMPARISON:
			computeComparisonMetrics(resultArea);
			break;
		case COUNT:
			computeCountMetrics(resultArea);
			break;
		}
	}

	private void computeCountMetrics(JTextArea resultArea) {
		if (this.ctrler.getPresentationModel() == null) return;
		// The count report is produced by the presentation model itself, which writes into the
		// area.
		this.ctrler.getPresentationModel().computeMetrics(resultArea);
	}

	private void computeQualityMetrics(JTextArea resultArea) {
		if (this.ctrler.getPresentationModel() == null) return;
		GeneralGraph graph = this.ctrler.getPresentationModel().getGraph();
		// Four metrics are built on the same graph and their integer totals are appended in order.
		// This gives four lines, for example "Number of Problematic Circles: 2" followed by the
		// correct circle count, and then the two parallel path counts.
		qMetric = new ProblematicCircleMetric(graph);
		StringBuilder result = new StringBuilder();
		result.append("Number of Problematic Circles: ");
		result.append(String.valueOf(qMetric.aggregateIntegerQuality()));
		qMetric = new CorrectCircleMetric(graph);
		result.append("\nNumber of Correct Circles: ");
		result.append(String.valueOf(qMetric.aggregateIntegerQuality()));

		qMetric = new ProblematicPathMetric(graph);
		result.append("\nNumber of Problematic Parallel Paths: ");
		result.append(String.valueOf(qMetric.aggregateIntegerQuality()));
		qMetric = new CorrectPathMetric(graph);
		result.append("\nNumber of Correct Parallel Paths: ");
		result.append(String.valueOf(qMetric.aggregateIntegerQuality()));

		resultArea.setText(result.toString());
	}

	/**
	 * compute metrics on line components
	 */
	private void computeComparisonMetrics(JTextArea resultArea) {
		if (this.ctrler.getPresentationModel() == null) return;

		StringBuilder result = new StringBuilder();

		// Each golden line is paired with every generated line on the same pair of trees, and one
		// block is written per pair.
		for (GoldenLinesComponent golden : this.ctrler.getPresentationModel()
				.getGoldenMappingsLines()) {
			ExtJTree src = golden.getSourceTree();
			ExtJTree trg = golden.getTargetTree();
			for (LinesComponent2 generated : this.ctrler
					.getPresentationModel().getMappingLines()) {
				// Trees are compared by reference, so a pair is found only when both lines hold
				// the very same tree objects.
				if (generated.getSourceTree() == src
						&& generated.getTargetTree() == trg) {
					// The block header joins the two root objects with "2": roots A and B give
					// "A2B".
					result.append(src.getModel().getRoot());
					result.append("2");
					result.append(trg.getModel().getRoot());
					result.append("\n");

					System.out.println(src.getModel().getRoot() + "2"
							+ trg.getModel().getRoot());

					// Precision, recall, F-measure and overall all get the same arguments in the
					// same order: the graph, then the generated mapping, then the golden mapping.
					cMetric = new Precision();
					result
							.append("Precision: "
									+ String
											.valueOf(
													cMetric
															.calculateAccuracy(
																	this.ctrler
																			.getPresentationModel()
																			.getGraph(),
																	generated
																			.getMapping(),
																	golden
																			.getMapping()))
									+ "\n");
					cMetric = new Recall();
					result
							.append("Recall: "
									+ String
											.valueOf(cMetric
													.calculateAccuracy(
															this.ctrler
																	.getPresentationModel()
																	.getGraph(),
															generated
																	.getMapping(),
															golden
																	.getMapping()))
									+ "\n");
					cMetric = new Fmeasure();
					result
							.append("F-measure: "
									+ String
											.valueOf(cMetric
													.calculateAccuracy(
															this.ctrler
																	.getPresentationModel()
																	.getGraph(),
															generated
																	.getMapping(),
															golden
																	.getMapping()))
									+ "\n");
					cMetric = new Overall();
					result
							.append("Overall: "
									+ String
											.valueOf(cMetric
													.calculateAccuracy(
															this.ctrler
																	.getPresentationModel()
																	.getGraph(),
															generated
																	.getMapping(),
															golden
																	.getMapping()))
									+ "\n");
					result.append("--------------\n");
				}
			}
		}
		// When no pair matches, the area is set to empty text, which replaces any earlier report.
		resultArea.setText(result.toString());
	}

	/**
	 * set the kind for metric calculation
	 * @param k
	 */
	public void setKind(byte k) {
		this.kind = k;
	}
}
