/*
 * Reads a file that holds both Prolog facts and answer-set solutions, and builds one original
 * graph plus one graph instance per solution. parseProlog first builds lookup maps from the facts,
 * creates one node per schema, links every pair of nodes and inserts the confidence-weighted
 * correspondences. parseInstance then reads each solution block into a clone of that graph with
 * empty mappings. It adds every matched attribute pair in both directions, weighted from the
 * original graph. generateInstances writes the instances to numbered subfolders.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.Node;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.tools.id.IDGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.LoggerFactory;

public class GraphClusterParser {

    /**
     * Matches a comment line of the form %var, tab, label, tab, id, which gives a schema variable
     * its label and integer node ID.
     */
    public static final Pattern PrologVariableForSchema =
            Pattern.compile("%(.*?)\t(.*?)\t(.*?)[\r\n]+");

    /**
     * Each attr(x,s) fact links attribute variable x to schema variable s.
     */
    public static final Pattern Attribute = Pattern.compile("attr\\((.*?)\\)\\.[\r\n]+");

    public static final Pattern Schema = Pattern.compile("sch\\((.*?)\\)\\.[\r\n]+");

    /**
     * Matches a cor(a,b) fact followed by a comment that holds the confidence, a "-feedback-"
     * separator and the feedback type.
     */
    public static final Pattern Correspondence =
            Pattern.compile("cor\\(([\\d\\D].+?),([\\d\\D].+?)\\)\\.%(.*?)[\r\n]+");

    private Map<String, String> varToAtt;

    private Map<String, String> varToSchema;

    private Map<String, Integer> labelToIDOfSchema;

    /**
     * Resolving an attribute variable to its schema label takes two lookups: attBelongSchema gives
     * the schema variable, and varToSchema gives its label.
     */
    private Map<String, String> attBelongSchema;

    private List<String> schemas;

    private GeneralGraph graph;

    private List<GeneralGraph> instances;

    /**
     * parseSolution must run first; instance i is logged under outputDir/i.
     */
    public void generateInstances(String outputDir) throws IOException {
        assert instances != null;

        for (int i = 0; i < instances.size(); i++) {
            GeneralGraph instance = instances.get(i);
            String folder = StringUtil.combinePaths(outputDir, String.valueOf(i));

            GraphLogger.logGraph(instance, folder);
        }
    }

    /**
     * The same file is read twice, and parseProlog must run first, because parseInstance depends
     * on its maps and graph.
     */
    public void parseSolution(String solFile) {
        parseProlog(solFile);
        parseInstance(solFile);
    }

    private void parseProlog(String plFile) {
        String text = StringUtil.readTextFile(plFile);

        parseVarToAttOrSchema(text);
        parseAttributeBelongSchema(text);
        parseSchemas(text);

        // Every schema node is created and all node pairs are linked before any correspondence is
        // inserted.
        graph = new GeneralGraph(IDGenerator.nextIntID());

        for (int i = 0; i < schemas.size(); i++) {
            String label = varToSchema.get(schemas.get(i));
            assert label != null;

            Node node = new Node(labelToIDOfSchema.get(label), label);
            // A label missing from labelToIDOfSchema gives a null ID here.
            graph.addNode(node);
        }
        GraphUtil.createCompleteGraph(graph);

        parseCorrespondences(text);
    }

    private void parseSchemas(String text) {
        schemas = new ArrayList<>();

        Matcher matcher = Schema.matcher(text);
        while (matcher.find()) {
            String matched = matcher.group(1);
            schemas.add(matched);
        }
    }

    private void parseCorrespondences(String text) {
        Matcher matcher = Correspondence.matcher(text);
        while (matcher.find()) {
            String srcVar = matcher.group(1).trim();
            String trgVar = matcher.group(2).trim();
            String auxiliaryInfo = matcher.group(3).trim();

            // A comment such as 0.8-feedback-3 gives a confidence of 0.8 and a feedback type of 3.
            String[] splits = auxiliaryInfo.split("-feedback-");
            assert splits.length > 1;

            Double confidenceValue = Double.parseDouble(splits[0]);
            // default feedback type when none is given
            int fbType = 72;
            if (splits.length > 1)
                fbType = Integer.parseInt(splits[1]);

            String srcSchema = attBelongSchema.get(srcVar);
            String trgSchema = attBelongSchema.get(trgVar);
            String srcAtt = varToAtt.get(srcVar);
            String trgAtt = varToAtt.get(trgVar);
            String srcNode = varToSchema.get(srcSchema);
            String trgNode = varToSchema.get(trgSchema);
            assert (srcAtt != null && trgAtt != null && srcNode != null && trgNode != null) : GraphUtil
                    .generateFullMappingID(srcAtt, trgAtt, srcNode, trgNode);

            GraphUtil.insertCorrespondence(graph, srcNode, trgNode, srcAtt, trgAtt, confidenceValue,
                    fbType);
        }


    }

    /**
     * Each ASP_SOLUTION block becomes one instance; each ASP_MATCH pair in it is resolved to
     * attribute names and schema nodes, and is added to the instance edges in both directions.
     */
    private void parseInstance(String instFile) {
        instances = new ArrayList<>();
        int numOfSolutions = 0;
        String text = StringUtil.readTextFile(instFile);
        Matcher matcher = Constant.ASP_SOLUTION.matcher(text);
        Set<String> matcheds = new HashSet<>();
        while (matcher.find()) {
            GeneralGraph instance = graph.cloneWithEmptyMapping();

            String matched = matcher.group(1);
            matcheds.add(matched);

            Matcher pairMatcher = Constant.ASP_MATCH.matcher(matched);
            while (pairMatcher.find()) {
                String srcVar = pairMatcher.group(1);
                String trgVar = pairMatcher.group(2);

                String srcAtt = varToAtt.get(srcVar);
                String trgAtt = varToAtt.get(trgVar);
                String srcSchema = varToSchema.get(attBelongSchema.get(srcVar));
                String trgSchema = varToSchema.get(attBelongSchema.get(trgVar));
                // When the schema string is not a node label, it is read as a node ID; a
                // non-numeric string then throws NumberFormatException.
                Node srcN = graph.findNodebyLabel(srcSchema);
                if (srcN == null) {
                    srcN = graph.findNodebyID(Integer.valueOf(srcSchema));
                }
                Node trgN = graph.findNodebyLabel(trgSchema);
                if (trgN == null) {
                    trgN = graph.findNodebyID(Integer.valueOf(trgSchema));
                }
                assert srcN != null && trgN != null;

                Edge edge = graph.getEdge(srcN.getId(), trgN.getId());
                assert edge != null;

                double weight = -1;
                Edge instanceEdge = null;

                String forwardEdgeID = GraphUtil.getEdgeID(srcN.getId(), trgN.getId());
                String backwardEdgeID = GraphUtil.getEdgeID(trgN.getId(), srcN.getId());
                MappingTarget forwardMapping =
                        GraphUtil.getMappingTarget(srcN.getId(), trgN.getId(), srcAtt, graph);
                MappingTarget backwardMapping =
                        GraphUtil.getMappingTarget(trgN.getId(), srcN.getId(), trgAtt, graph);
                // The weight comes from the original mappings in either direction, and the larger
                // value is used when both exist: a forward weight of 0.6 and a backward weight of
                // 0.9 give 0.9. Without a candidate, the weight stays -1.
                if (forwardMapping == null && backwardMapping == null) {
                    instanceEdge = instance.getOrAddEdge(forwardEdgeID);
                    addCorrespondence(instanceEdge, srcAtt, trgAtt, weight);

                    instanceEdge = instance.getOrAddEdge(backwardEdgeID);
                    addCorrespondence(instanceEdge, trgAtt, srcAtt, weight);
                } else if (forwardMapping != null && backwardMapping == null) {
                    weight = getWeight(forwardMapping, trgAtt);
                } else if (forwardMapping == null && backwardMapping != null) {
                    weight = getWeight(backwardMapping, srcAtt);
                } else {
                    double forwardWeight = getWeight(forwardMapping, trgAtt);
                    double backwardWeight = getWeight(backwardMapping, srcAtt);
                    weight = backwardWeight >= forwardWeight ? backwardWeight : forwardWeight;
                }

                instanceEdge = instance.getOrAddEdge(forwardEdgeID);
                addCorrespondence(instanceEdge, srcAtt, trgAtt, weight);

                instanceEdge = instance.getOrAddEdge(backwardEdgeID);
                addCorrespondence(instanceEdge, trgAtt, srcAtt, weight);
            }

            instances.add(instance);
            numOfSolutions++;
        }
        LoggerFactory.getLogger(GraphClusterParser.class).info("Output {}\t#Solutions {}", instFile,
                numOfSolutions);
    }

    /**
     * Returns the candidate's weight, or -1 when trgAtt is not among the candidates.
     */
    private double getWeight(MappingTarget mapping, String trgAtt) {
        double res = -1;
        if (mapping.getCandidateTargets().containsKey(trgAtt)) {
            res = mapping.getCandidateTargets().get(trgAtt).getWeight();
        }
        return res;
    }

    /**
     * Creates a MappingTarget the first time a source attribute is seen on the edge; later targets
     * for the same source are added to that existing entry.
     */
    private void addCorrespondence(Edge edge, String srcAtt, String trgAtt, double weight) {
        assert edge != null;
        Map<String, MappingTarget> mapping = edge.getMappings();
        assert mapping != null;

        if (!mapping.containsKey(srcAtt)) {
            mapping.put(srcAtt, new MappingTarget(edge.getLabel(), srcAtt, trgAtt, weight));
        } else {
            MappingTarget mappingTarget = mapping.get(srcAtt);
            mappingTarget.addTarget(trgAtt, weight);
        }
    }

    private void parseVarToAttOrSchema(String text) {
        varToAtt = new HashMap<String, String>();
        Matcher matcher = Constant.PrologVariableForAtt.matcher(text);
        while (matcher.find()) {
            varToAtt.put(matcher.group(1), matcher.group(2));
        }

        varToSchema = new HashMap<String, String>();
        labelToIDOfSchema = new HashMap<String, Integer>();
        Matcher schemaMatcher = PrologVariableForSchema.matcher(text);
        while (schemaMatcher.find()) {
            varToSchema.put(schemaMatcher.group(1), schemaMatcher.group(2));
            // The third field must be an integer, or valueOf throws NumberFormatException; when a
            // label repeats, the last ID read for it is kept.
            labelToIDOfSchema.put(schemaMatcher.group(2),
                    Integer.valueOf(schemaMatcher.group(3)));
        }
    }

    private void parseAttributeBelongSchema(String text) {
        attBelongSchema = new HashMap<String, String>();
        Matcher attMatcher = Attribute.matcher(text);
        while (attMatcher.find()) {
            String belong = attMatcher.group(1);
            String[] relation = belong.split(",");
            // Each attr fact must hold exactly one comma, separating the attribute variable from
            // the schema variable.
            assert relation.length == 2;

            attBelongSchema.put(relation[0], relation[1]);
        }
    }

    public List<GeneralGraph> getInstances() {
        return instances;
    }

    public GeneralGraph getOrigin() {
        return graph;
    }
}
