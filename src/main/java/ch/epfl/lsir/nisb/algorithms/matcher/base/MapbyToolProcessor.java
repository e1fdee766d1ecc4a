/*
 * Builds the graph for tool-based matchers by delegating to GraphGenerator and passing itself to
 * it. The generatGraph flag chooses between a synthetic graph built from a node file and a graph
 * loaded from a graph file plus its node2schema file. In both cases maxNode caps the number of
 * nodes.
 */
package ch.epfl.lsir.nisb.algorithms.matcher.base;

import ch.epfl.lsir.nisb.configuration.ParamDoesNotExistException;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphGenerator;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;

import java.io.IOException;

public abstract class MapbyToolProcessor extends DataProcessor implements MapbyTool {

    public MapbyToolProcessor(String name, Parameters param) {
        super(name, param);
    }


    /**
     * Returns null when a needed parameter is missing, including generatGraph itself, or when
     * reading fails; both errors are only printed.
     */
    @Override
    public GeneralGraph getGraph() {
        GeneralGraph graph = null;
        try {
            // synthetical graph
            if (param.getBoolean("generatGraph")) {
                int maxNumberOfNode = param.getInt("maxNode", 1000000);
                int maxNumberOfEdge = param.getInt("maxNumberOfEdge", 1000000);

                boolean random = param.getBoolean("random", true);
                int graphID = param.graphID;
                // With graphAutoID set, the configured graphID is replaced by a fresh IDGenerator
                // value.
                if (param.getBoolean("graphAutoID", false)) {
                    graphID = IDGenerator.nextIntID();
                }
                graph = new GraphGenerator(graphID, param.getString("nodeFile"),
                        this, maxNumberOfNode, maxNumberOfEdge, getInteractionDegree(), random).getGraph();
            }

            // existed graph
            else {
                int nodeNum = param.getInt("maxNode", 1000000);
                graph = new GraphGenerator(param.getString("graphFile"), param.getString("node2schema"),
                        this, nodeNum, param.getBoolean("graphAutoID", false)).getGraph();
            }

        } catch (ParamDoesNotExistException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return graph;
    }

}
