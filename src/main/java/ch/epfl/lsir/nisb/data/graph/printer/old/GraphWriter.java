package ch.epfl.lsir.nisb.data.graph.printer.old;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

/**
 * Older writer contract that takes an output file name instead of printing to a stream.
 */
@Deprecated
public interface GraphWriter {

    /**
     * Writes a GeneralGraph object as file of a specified format.
     * 
     * @param graph
     * @param outputFileName
     */
    void writeGeneralGraph(GeneralGraph graph, String outputFileName);
}
