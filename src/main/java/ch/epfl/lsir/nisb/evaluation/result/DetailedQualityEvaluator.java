/*
 * Scores every ordered pair of distinct nodes in the start graph twice against the golden graph:
 * once with the pair's edge from the start graph and once with its edge from the end graph. For
 * each pair it records precision, recall and F-measure, and keeps -999 where an edge is missing
 * from either graph. It prints progress to standard output. The two sets of columns are then
 * interleaved into one comma-separated title, an Object[] of values and a tab-separated readable
 * line.
 */
package ch.epfl.lsir.nisb.evaluation.result;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.evaluation.comparison.Precision;
import ch.epfl.lsir.nisb.evaluation.comparison.Recall;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provide the detailed evaluation about the edge mappings.
 */
public class DetailedQualityEvaluator implements Evaluator {

	@Override
	public EvaluatorResult compareResult(ComparisonResult results) {
		// Returns null; comparison results are not evaluated here.
		return null;
	}

	@Override
	public EvaluatorResult evaluateResult(GeneralResult results) {

		List<String> titles1 = new ArrayList<String>();
		List<String> titles2 = new ArrayList<String>();
		List<Object> values1 = new ArrayList<Object>();
		List<Object> values2 = new ArrayList<Object>();

		GeneralGraph goldenGraph = results.getGoldenMapping();
		GeneralGraph correctedGraph = results.getEnd();
		GeneralGraph generatedGraph = results.getStart();

		// Both loops walk the same node collection, so each pair is visited in both directions;
		// with 3 nodes that is 6 pairs and 18 entries in each title list.
		for(Node node1 : generatedGraph.getNodes().values()) {
			for(Node node2 : generatedGraph.getNodes().values()) {


				if(node1.equals(node2))
					continue;
				System.out.println(GeneralGraph.getHumanLabel(node1, node2));
				Edge genEdge = generatedGraph.getEdge(Edge.genEdgeID(node1.getId(), node2.getId()));
				titles1.add("Ps("+GeneralGraph.getHumanLabel(node1, node2)+")");
				titles1.add("Rc("+GeneralGraph.getHumanLabel(node1, node2)+")");
				titles1.add("Fm("+GeneralGraph.getHumanLabel(node1, node2)+")");
				// -999 stays when the edge is absent from the generated or golden graph, so each
				// pair always adds three titles and three values and the lists stay aligned.
				double genPrec =-999;
				double genRecal = -999;
				double genFmeasure = -999;
				if(genEdge != null)  {
					// The golden edge is found by the generated edge's label, not by the node-pair
					// ID used for the lookup above.
					Edge goldenEdge = goldenGraph.getEdge(genEdge.getLabel());
					if(goldenEdge != null) {
						genPrec = new Precision().calculateAccuracy(goldenGraph, genEdge.getMappings(), goldenEdge.getMappings());						
						genRecal = new Recall().calculateAccuracy(goldenGraph, genEdge.getMappings(), goldenEdge.getMappings());
						// Harmonic mean of precision and recall: 0.5 and 1.0 give 2 / (2 + 1) ≈
						// 0.667; a zero in either gives an infinite reciprocal and an F-measure of
						// 0.
						genFmeasure = 2 / ((1 / genPrec) + (1 / genRecal));
						System.out.println(); //For output format correctly
						System.out.println("\tGenerated mappings: "+genEdge.getMappingSize()+"\tGolden mappings: "+goldenEdge.getMappingSize());
					}
				}
				values1.add(genPrec);
				values1.add(genRecal);
				values1.add(genFmeasure);

				// Same lookup as above but on the corrected end graph, filling the R- prefixed
				// columns.
				Edge correctedEdge = correctedGraph.getEdge(Edge.genEdgeID(node1.getId(), node2.getId()));
				titles2.add("R-Ps("+GeneralGraph.getHumanLabel(node1, node2)+")");
				titles2.add("R-Rc("+GeneralGraph.getHumanLabel(node1, node2)+")");
				titles2.add("R-Fm("+GeneralGraph.getHumanLabel(node1, node2)+")");
				double correctedPrec = -999;
				double correctedRecal = -999;
				double correctedFmeasure = -999;
				if(correctedEdge != null) {
					Edge goldenEdge = goldenGraph.getEdge(correctedEdge.getLabel());
					if(goldenEdge != null) {
						correctedPrec = new Precision().calculateAccuracy(goldenGraph, correctedEdge.getMappings(), goldenEdge.getMappings());	
						correctedRecal = new Recall().calculateAccuracy(goldenGraph, correctedEdge.getMappings(), goldenEdge.getMappings());
						correctedFmeasure = 2 / ((1 / correctedPrec) + (1 / correctedRecal));
						System.out.println(); //For output format correctly
						System.out.println("\tCorrected mappings: "+correctedEdge.getMappingSize()+"\tGolden mappings: "+goldenEdge.getMappingSize());
					}
				}
				values2.add(correctedPrec);
				values2.add(correctedRecal);
				values2.add(correctedFmeasure);
				System.out.println("------------");
			}
		}

		String title = "";
		// Interleaves the lists so each generated metric sits next to its corrected counterpart,
		// e.g. Ps(x),R-Ps(x),Rc(x),R-Rc(x); the trailing comma is then cut off.
		for(int i = 0; i < titles1.size(); i++) {
			assert i < titles2.size();
			title += titles1.get(i)+","+titles2.get(i)+",";
		}
		if(!title.isEmpty())
			title = title.substring(0, title.length()-1);

		List<Object> values = new ArrayList<Object>();

		// Values use the same interleaving as the titles, so column i of the title matches entry i
		// of the array.
		for(int i = 0; i < values1.size(); i++) {
			assert i < values2.size();
			values.add(values1.get(i));
			values.add(values2.get(i));
		}

		Object value = values.toArray(); 

		String titleValues = "";
		for(int i = 0; i < titles1.size(); i++) {
			assert i < values1.size() : "Titles and Values do not have same size";
			assert i < titles2.size();
			assert i < values2.size();
			titleValues += titles1.get(i)+": "+values1.get(i)+"\t";
			titleValues += titles2.get(i)+": "+values2.get(i)+"\t";
		}

		EvaluatorResult res = new EvaluatorResult(title, value, titleValues);

		return res;
	}

}
