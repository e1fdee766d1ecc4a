package ch.epfl.lsir.nisb.evaluation.result;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

/*
 * This is the actual result object which is to be passed to evaluaters.
 */
public class ComparisonResult {
	private GeneralGraph genGraph;
	private GeneralGraph goldenGraph;

	/**
	 * Either graph may be null here. The comparison evaluators dereference both without checking.
	 */
	public ComparisonResult(GeneralGraph genGraph, GeneralGraph goldenGraph) {
		this.genGraph = genGraph;
		this.goldenGraph = goldenGraph;
	}

	public GeneralGraph getGeneratedMapping() {
		return this.genGraph;
	}

	public GeneralGraph getGoldenMapping() {
		return this.goldenGraph;
	}
}
