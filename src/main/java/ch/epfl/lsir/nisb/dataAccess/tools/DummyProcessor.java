/*
 * Minimal DataProcessor that reports the name "GraphLogger" and throws
 * UnsupportedOperationException when asked for a graph.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import ch.epfl.lsir.nisb.algorithms.matcher.base.DataProcessor;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

class DummyProcessor extends DataProcessor {

    @Override
    public GeneralGraph getGraph() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        return "GraphLogger";
    }


}
