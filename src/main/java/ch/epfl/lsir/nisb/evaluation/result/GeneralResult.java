package ch.epfl.lsir.nisb.evaluation.result;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

/**
 * Holds the start, end and golden graphs of a run to be evaluated.
 */
public class GeneralResult {

	/**
	 * baseGraph is not set by the constructor and stays null until setBaseGraph is called.
	 * Evaluators that need it, such as DetectEvaluator3, depend on that call.
	 */
	private GeneralGraph startGraph;
	private GeneralGraph endGraph;
	private GeneralGraph goldenGraph;
	private GeneralGraph baseGraph;
	
	public GeneralResult(GeneralGraph startGraph, GeneralGraph endGraph, GeneralGraph goldenGraph) {
		this.startGraph = startGraph;
		this.endGraph = endGraph;
		this.goldenGraph = goldenGraph;
	}

	public GeneralGraph getStart() {
		return startGraph;
	}
	
	public GeneralGraph getEnd() {
		return endGraph;
	}
	
	public GeneralGraph getGoldenMapping() {
		return goldenGraph;
	}
	
	/*
	 * For some evaluator, we need to know the basegraph , e.g., Empty mapping to judge a generated correspondence is correct or not.
	 * 
	 */
	public GeneralGraph getBaseGraph() {
		return baseGraph;
	}
	
	public void setBaseGraph(GeneralGraph baseGraph) {
		this.baseGraph = baseGraph;
	}
	
}
