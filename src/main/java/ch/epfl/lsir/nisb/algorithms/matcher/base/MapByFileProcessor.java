/*
 * Builds a graph from mapping files, either a single file or a directory named by the
 * mappingFileDir parameter. parseMappings turns each file ending in .mapping into one edge. The
 * global pattern gives the source and target schema labels, which become nodes the first time they
 * are seen, and the mapping body. mapping() splits that body into source, target and weight
 * triples, feeds them through addMapping and then passes the result to the postProcessing hook.
 * The class declares no abstract method of its own; subclasses may override postProcessing to
 * reshape each edge's map.
 */
package ch.epfl.lsir.nisb.algorithms.matcher.base;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.configuration.ParamDoesNotExistException;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MapByFileProcessor extends DataProcessor implements MapbyFile {


    public MapByFileProcessor(String name, Parameters param) {
        super(name, param);
    }


    /**
     * Goes through the PMapping matches in order: groups 1 and 2 are the trimmed source and target
     * attributes, and group 3 is the weight. A weight that Double.parseDouble rejects throws
     * NumberFormatException; getGraph catches it for that file, so the edge is lost but its nodes
     * stay.
     */
    @Override
    public Map<String, MappingTarget> mapping(String edgeLabel, String mappingString) {
        Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();

        Matcher matcher = Constant.PMapping.matcher(mappingString);
        while (matcher.find()) {
            String source = matcher.group(1).trim();
            String target = matcher.group(2).trim();
            double weight = Double.parseDouble(matcher.group(3).trim());

            addMapping(edgeLabel, mapping, source, target, weight);
        }

        return postProcessing(edgeLabel, mapping);
    }

    /**
     * Hook applied to each edge's map after parsing; the base version returns the map unchanged.
     */
    protected Map<String, MappingTarget> postProcessing(String edgeLabel, Map<String, MappingTarget> mapping){
        return mapping;
    }

    /**
     * Always returns a graph, even when nothing is parsed: a missing mappingFileDir parameter or a
     * failing file is printed and skipped, which leaves the graph empty or partial.
     */
    @Override
    public GeneralGraph getGraph() {
        GeneralGraph graph = new GeneralGraph(param.graphID);

        try {
            File file = new File(param.getString("mappingFileDir"));
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles gives no fixed order; sorted by name, the schema ids do not depend on it.
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++) {
                    // Subdirectories are skipped, not searched.
                    if (!files[i].isDirectory()) {
                        try {
                            parseMappings(files[i], graph);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    parseMappings(file, graph);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (ParamDoesNotExistException e) {
            e.printStackTrace();
        }
        return graph;
    }

    /**
     * Files not named *.mapping are ignored silently.
     */
    private void parseMappings(File file, GeneralGraph graph) throws IOException {

        String fileName = file.getPath();
        if (isMappingFile(fileName)) {
            FileInputStream input = new FileInputStream(fileName);
            byte[] buf;
            try {
                // Reads as many bytes as available() reports and decodes them with the platform
                // default charset.
                buf = new byte[input.available()];
                input.read(buf, 0, input.available());
            } finally {
                input.close();
            }

            String content = new String(buf);

            // Only the first PGlobal match is used; a file without any match ends the whole JVM
            // with status 1 instead of throwing.
            Matcher matcher = patternMatch(content, Constant.PGlobal, 0);
            if (matcher == null) {
                System.out.println("PGlobal pattern is not matched");
                System.exit(1);
            }
            // Group 4 is the source label and group 6 the target label. A new node takes the
            // current node count as its id: if the first file names A then B, A gets 0 and B gets
            // 1.
            String sourceLabel = matcher.group(4).trim();
            if (graph.findNodebyLabel(sourceLabel) == null) {
                graph.addNode(new Node(graph.getNodes().size(), sourceLabel));
            }
            String targetLabel = matcher.group(6).trim();
            if (graph.findNodebyLabel(targetLabel) == null) {
                graph.addNode(new Node(graph.getNodes().size(), targetLabel));
            }
            // Group 10 holds the correspondence text that is passed to mapping().
            String mappingStr = matcher.group(10);

            Node source = graph.findNodebyLabel(sourceLabel);
            Node target = graph.findNodebyLabel(targetLabel);

            // The mapping is built with this edge's own label, so each of its MappingTarget
            // entries records it.
            Edge edge = new Edge(source.getId(), target.getId());
            edge.setMapping(mapping(edge.getLabel(), mappingStr));

            graph.addEdge(edge);
        }
    }

    /**
     * Skips setoff matches and returns the matcher positioned on the next match, or null when
     * there is none; the only call passes 0, which means the first match.
     */
    private Matcher patternMatch(String data, Pattern pattern, int setoff) {
        Matcher matcher = pattern.matcher(data);
        for (int i = 0; i < setoff; i++) {
            if (!matcher.find()) {
                break;
            }
        }
        if (matcher.find()) {
            return matcher;
        }
        return null;
    }

    /**
     * Accepts a name whose text after the last dot is exactly mapping, such as a/x.mapping, but
     * rejects a file name that starts with ._ such as ._x.mapping.
     */
    private boolean isMappingFile(String name) {
        String strExt = name.substring(name.lastIndexOf(".") + 1, name.length());
        if (strExt.equals("mapping") && !new File(name).getName().startsWith("._")) {
            return true;
        }
        return false;
    }
}
