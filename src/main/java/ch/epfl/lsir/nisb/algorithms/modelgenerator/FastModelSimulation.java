/*
 * Picks the correspondence to ask about next. Violation sets of full mapping IDs are derived from
 * the graph's negative circles and from same-name pairs, and feedback facts are split into include
 * and exclude sets. ModelSimulation takes these and returns a full ID, which is resolved back to a
 * MappingTarget of the graph. The violations list is cached in the instance, so one instance
 * should serve one graph. The CSV readers and main rebuild violations and facts from files.
 */
package ch.epfl.lsir.nisb.algorithms.modelgenerator;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import com.csvreader.CsvReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FastModelSimulation {

    /**
     * When true, each call rewrites include_<graphId>.csv and exclude_<graphId>.csv in the
     * simulation folder.
     */
    private static boolean DEBUG = true;

    private static boolean TEST = false;

    /**
     * Filled on the first getSelectedCor call and never refreshed; each set holds the full IDs of
     * one violation.
     */
    private List<Set<String>> violations = null;

    /**
     * Passed to ModelSimulation; it is 300 unless the two-argument constructor sets it.
     */
    private int numOfModel;

    private String simulationFolder = "test/simulation/";

    public FastModelSimulation(int numOfModel, String simFolder) {
        this.numOfModel = numOfModel;
        this.simulationFolder = simFolder;
    }

    public FastModelSimulation() {
        this(300, "test/simulation/");
    }

    public FastModelSimulation(String simFolder) {
        this(300, simFolder);
    }

    /***
     * Get selected Correspondence
     */
    public MappingTarget getSelectedCor(GeneralGraph graph, List<AbstractFact> feedbackFacts) {
        // detect conflict Context
        AttCorresps attCorresps = UtilManager.detector().detectMappings(graph);
        return getSelectedCor(graph, attCorresps, feedbackFacts);
    }

    /**
     * Returns null when there are no violations or ModelSimulation returns no ID; otherwise it
     * resolves the returned full ID in graph. attCorresps is used only on the first call, while
     * violations is still null.
     */
    public MappingTarget getSelectedCor(GeneralGraph graph, AttCorresps attCorresps, List<AbstractFact> feedbackFacts) {

        if (violations == null)
            violations = getVioInfo(graph, attCorresps);

        if (!violations.isEmpty()) {
            Set<String> include = new HashSet<>();
            Set<String> exclude = new HashSet<>();

            // Type 1 facts go into include and type 2 facts into exclude, both by full mapping ID.
            // Any other type fails only when assertions are on and is otherwise ignored.
            for (AbstractFact fact : feedbackFacts) {
                int factType = fact.getFeedbackType();
                switch (factType) {
                    case 1: // include
                        include.add(fact.getFullMappingTargetID());
                        break;
                    case 2: // exclude
                        exclude.add(fact.getFullMappingTargetID());
                        break;
                    default:
                        assert false : "NOT SUPPORT";
                }
            }

            if (DEBUG) {
                String outputFile = StringUtil.combinePaths(this.simulationFolder, "include_" + graph.getId() + ".csv");
                UtilManager.fileUtil().deleteFile(outputFile);
                for (String includeFact : include)
                    UtilManager.statisticsUtil().saveFact(outputFile, includeFact, true);
                outputFile = StringUtil.combinePaths(this.simulationFolder, "exclude_" + graph.getId() + ".csv");
                UtilManager.fileUtil().deleteFile(outputFile);
                for (String excludeFact : exclude)
                    UtilManager.statisticsUtil().saveFact(outputFile, excludeFact, true);
            }

            long start = System.currentTimeMillis();
            ModelSimulation mc = new ModelSimulation(violations, include, exclude, this.numOfModel);
            String fullID = mc.getSelectedCor();
            System.err.println(fullID);
            long end = System.currentTimeMillis();
            System.err.println("Get selected corr time:" + String.valueOf(end - start));

            if (fullID != null) {

                return GraphUtil.getMappingTargetByFullID(fullID, graph);
            } else {
                System.err.println("Problem?!");
                return null;
            }
        } else
            return null;
    }

    /**
     * Overload that runs the conflict detector on the graph itself before building the violations.
     */
    private List<Set<String>> getVioInfo(GeneralGraph graph) {
        // detect conflict Context
        AttCorresps attCorresps = UtilManager.detector().detectMappings(graph);
        return getVioInfo(graph, attCorresps);
    }

    /**
     * Builds the violation list in two passes. Each negative circle gives one set of the full IDs
     * of its mappings. Then every ordered pair of distinct mappings from those circles that share
     * a name gives a two-element set. Both orders of a pair are visited, so mappings X and Y with
     * the same name add {X, Y} twice.
     */
    public List<Set<String>> getVioInfo(GeneralGraph graph, AttCorresps attCorresps) {
        // get One2One, One2n conflict
        List<Set<String>> res = new ArrayList<>();
        Set<MappingTarget> mappings = new HashSet<>();
        Collection<MicroMappingCircle> negCircles = attCorresps.getCircles().getNegCircles();
        for (MicroMappingCircle negCircle : negCircles) {
            Set<String> corrs = new HashSet<>();
            List<String> mappingIDs = negCircle.getAttSeq();
            for (String mappingID : mappingIDs) {
                MappingTarget map = GraphUtil.getMappingTargetByID(mappingID, graph);
                corrs.add(GraphUtil.generateFullMappingID(map));
                // A set, so a mapping that lies on several circles enters the name comparison only
                // once.
                mappings.add(map);
            }
            res.add(corrs);
        }

        // get m2n conflict
        for (MappingTarget map1 : mappings) {
            for (MappingTarget map2 : mappings) {
                Set<String> corrs = new HashSet<>();
                // MappingTarget.equals decides whether the two are distinct, and getName decides
                // whether they clash.
                if (!map1.equals(map2) && map1.getName().equals(map2.getName())) {
                    corrs.add(GraphUtil.generateFullMappingID(map1));
                    corrs.add(GraphUtil.generateFullMappingID(map2));
                    res.add(corrs);
                }
            }
        }

        return res;
    }

    /**
     * Each CSV record becomes one violation set of its field values; repeated fields within a
     * record collapse into one.
     */
    public List<Set<String>> readVioFromFile(String csvFile) throws IOException {
        List<Set<String>> res = new ArrayList<>();
        CsvReader products = new CsvReader(csvFile);
        while (products.readRecord()) {
            Set<String> vio = new HashSet<>();
            String[] values = products.getValues();
            for (String item : values) {
                vio.add(item);
            }
            res.add(vio);
        }
        products.close();
        return res;
    }

    /**
     * Flattens all fields of all records into one set, so the row boundaries are lost.
     */
    public Set<String> readFactFromFile(String csvFile) throws IOException {
        Set<String> res = new HashSet<>();
        CsvReader products = new CsvReader(csvFile);
        while (products.readRecord()) {
            String[] values = products.getValues();
            for (String item : values) {
                res.add(item);
            }
        }
        products.close();
        return res;
    }

    /**
     * Runs ModelSimulation with its three-argument constructor on violations read from a fixed
     * path under test/simulation, with empty include and exclude sets, and prints the chosen full
     * ID.
     */
    public static void main(String args[]) {
        FastModelSimulation fastModelSimulation = new FastModelSimulation();
        try {
            List<Set<String>> vio = fastModelSimulation.readVioFromFile("test/simulation/vio_1.csv");
            fastModelSimulation.readFactFromFile("test/simulation/include_1.csv");

            Set<String> include = new HashSet<>();
            Set<String> exclude = new HashSet<>();

            ModelSimulation mc = new ModelSimulation(vio, include, exclude);
            String fullID = mc.getSelectedCor();

            System.out.println(fullID);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
