package ch.epfl.lsir.nisb.data.graph.printer;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.io.IOException;

/**
 * Common entry point for writers that output a whole graph.
 */
public interface IGraphPrinter {

	/**
	 * Print a graph
	 *
	 * @param graph
	 * @throws IOException
	 */
	public void print(final GeneralGraph graph) throws IOException;

}
