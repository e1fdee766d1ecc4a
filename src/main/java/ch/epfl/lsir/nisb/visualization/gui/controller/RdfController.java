/*
 * Reads a NISB RDF graph from a file and converts it into the application's GeneralGraph form,
 * using an undirected full converter built once in the constructor.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.tools.converter.GraphFullConverterUndirected;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.Utils;

import java.io.File;
import java.io.IOException;

public class RdfController {

    /**
     * Package-private and replaceable through setGraphConverter. A converter set that way also
     * lets parseGraphFromRdf work after a failed read.
     */
    GraphFullConverterUndirected graphConverter;

    private IOException readError;

    /**
     * If reading the RDF file fails, the error is printed and kept, graphConverter stays null, and
     * parseGraphFromRdf throws an IllegalStateException carrying that error.
     */
    public RdfController(File nisbRdf) {

        NisbGraph nb;
        try {
            nb = Utils.readGraph(nisbRdf);
            graphConverter = new GraphFullConverterUndirected(nb);

        } catch (IOException e) {
            // Kept so that the later IllegalStateException can carry the read failure as its
            // cause.
            readError = e;
            e.printStackTrace();
        }
        
    }

    public GeneralGraph parseGraphFromRdf() {
        // Fails with a clear exception instead of dereferencing a null converter.
        if (graphConverter == null) {
            throw new IllegalStateException("No graph converter: the RDF file could not be read", readError);
        }
        GeneralGraph generalGraph = new GeneralGraph(IDGenerator.nextIntID());
        generalGraph = graphConverter.convertNisbGraphToGeneralGraph();
        return generalGraph;
    }

    public GraphFullConverterUndirected getGraphConverter() {
        return graphConverter;
    }

    public void setGraphConverter(GraphFullConverterUndirected graphConverter) {
        this.graphConverter = graphConverter;
    }
}
