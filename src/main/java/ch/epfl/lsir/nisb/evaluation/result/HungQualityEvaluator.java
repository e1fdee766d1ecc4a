/*
 * Compares the start and end graphs edge by edge with the golden graph and writes the figures to
 * two log files instead of returning them. It first counts problematic and correct circles and
 * parallel paths in the start graph. It then averages per-edge precision and recall for both
 * graphs. compare does the per-edge work: it writes details to the compare log and returns text
 * plus summed scores, which evaluateResult divides by the edge count.
 */
package ch.epfl.lsir.nisb.evaluation.result;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.tools.Logger;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.visualization.algorithm.MappingComparator;

import java.io.IOException;

public class HungQualityEvaluator implements Evaluator {

	@Override
	public EvaluatorResult evaluateResult(GeneralResult results) {
		Logger out_statistic =null;
		Logger out_compare =null;
		try {
			out_statistic = new Logger("statistic.log", true);
			out_compare = new Logger("compare.log", false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		GeneralGraph generatedGraph = results.getStart();
		GeneralGraph correctedGraph = results.getEnd();
		GeneralGraph goldenGraph = results.getGoldenMapping();
		
		String result="";
		// Negative sizes are reported as problematic and positive sizes as correct.
		AttCorresps pm= UtilManager.detector().detectMappings(generatedGraph);
		result +=" PROBLEMATIC circle = "+pm.getCircles().negSize();
		result +=" PROBLEMATIC para = "+pm.getParaPaths().negSize();
		result +=" Correct Circle: "+pm.getCircles().posSize();
		result +=" Correct Parallel Path: "+pm.getParaPaths().posSize()+"\n";
		Object[] res1 = compare(generatedGraph, goldenGraph, out_compare);
		result +=(String)res1[0];
		// Summed scores divided by the edge count give the mean per-edge score: edges with
		// precision 1.0 and 0.5 give 1.5 / 2 = 0.75. With no edges this is 0.0 / 0, which is NaN.
		result+=" precision: "+((Double)res1[1]/(Integer)res1[3]);
		result+=" recall: "+((Double)res1[2]/(Integer)res1[3]);
		result+="\n";
		Object[] res2 = compare(correctedGraph, goldenGraph, out_compare);
		result+=(String)res2[0];
		double precision = (Double)res2[1];
		double recall =(Double)res2[2];
		int count= (Integer)res2[3];
		result+=" R-precision: "+precision/count;
		result+=" R-recall: "+recall/count;	
		

		out_statistic.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		out_statistic.println(result);
		out_statistic.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		out_statistic.close();	
		out_compare.close();
		
		// Always returns null; the output exists only in the logs.
		return null;
	}

	
	/**
	 * Returns {text, summed precision, summed recall, edge count}, and callers cast by these
	 * positions.
	 */
	private Object[] compare(GeneralGraph mapping, GeneralGraph goldenGraph, Logger out_compare) {
		String result="";
		double precision = 0;
		double recall =0;
		int count= 0;
		for(String key: mapping.getEdges().keySet()){
			Edge e = mapping.getEdges().get(key);
			// The golden edge is looked up by the same key as the generated edge.
			Edge golden_e = goldenGraph.getEdges().get(key);
			out_compare.println("----------------------------------------------------------------------");
			// The counters below are read through MappingComparator's static getters after this
			// call, so they describe the edge just compared.
			MappingComparator.compareMappingWithGroup(goldenGraph, golden_e.getMappings(), e.getMappings() ,out_compare);
			out_compare.println("----------------------------------------------------------------------");
			result +=e.getLabel();
			result +=" same:"+MappingComparator.getSameCount();
			result +=" dif: "+MappingComparator.getDifferentCount();
			result +=" inexist: "+MappingComparator.getInexistentCount();
			result +=" nosource: "+MappingComparator.getNoSourceCount();
			result +="generated: "+e.getMappings().size();
			result +="golden: "+golden_e.getMappings().size()+"\n";
			// Per-edge precision is the same count over generated mappings, and recall is the same
			// count over golden mappings: 3 same with 4 generated and 6 golden gives 0.75 and 0.5.
			precision+=MappingComparator.getSameCount()*1.0/e.getMappings().size();
			recall+=MappingComparator.getSameCount()*1.0/golden_e.getMappings().size();
			count++;
		}
		

		return new Object[]{result, precision, recall, count};
	}


	@Override
	public EvaluatorResult compareResult(ComparisonResult results) {
		throw new UnsupportedOperationException();
	}

}
