/*
 * Runs the graph-level repair experiment once per generated mapping file in a batch folder, with
 * every file scored against one golden graph. runBatch loads the golden graph once. For each XML
 * file, run then loads the generated graph and its threshold, clusters it, derives golden models
 * per cluster and builds the partial graphs. It appends an initial score, repairs every cluster,
 * rebuilds the partial graphs and appends a repaired score. Every CSV row carries the threshold,
 * so rows from different files can be told apart.
 */
package ch.epfl.lsir.nisb.repair;

import ch.epfl.lsir.nisb.algorithms.corrector.ProblematicCorrector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetForRepairBatch;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExperimentL {

    private DataSetForRepairBatch dataset;

    private List<GeneralGraph> clusters;
    /**
     * Never cleared between batch files. findGoldenModel rewrites the entry for each current
     * cluster id and genPartialGraph looks up only those ids, so entries left from an earlier file
     * are not read.
     */
    private Map<Integer, GeneralGraph> goldenModels;

    private GeneralGraph graph;
    private GeneralGraph goldenGraph;

    private GeneralGraph partialGraph;
    private GeneralGraph partialGodenGraph;

    private static boolean DEBUG = true;

    public String evalRepair = "evalRepair";
    public String evalInit = "evalInit";
    public String evalInitGraph = "evalInitGraph";
    public String evalRepairGraph = "evalRepairGraph";

    private static int numOfTest = 50;
    
    /**
     * Read from the current XML file's configuration by loadGenGraph and written as the first
     * column of every CSV row.
     */
    private double threshold;

    public ExperimentL(DataSetForRepairBatch dataset) {
        this.dataset = dataset;

        clusters = new ArrayList<GeneralGraph>();
        goldenModels = new HashMap<Integer, GeneralGraph>();
    }

    public static void main(String[] args) {
        ExperimentL experiment = new ExperimentL(
                DataSetForRepairBatch.BUSINESS_PARTNER);

        experiment.runBatch();
    }

    public void runBatch() {
        // The golden graph is loaded before the loop because every file is compared with it; only
        // files with the "xml" extension in batchXMLs are run.
        loadGoldenGraph();
        for (File xml : UtilManager.fileUtil().listFiles(
                dataset.batchXMLs,
        UtilManager.fileUtil().getFilenameFilterByExtension("xml"))) {
            run(xml);
        }
    }

    public void run(File xml) {
        // Must come before init, which clusters the graph this call loads.
        loadGenGraph(xml);
        init();

        evalInitGraph();

        for (GeneralGraph cluster : clusters) {
            repairOneCluster(cluster);
        }

        // Rebuilt so that partialGraph reflects the repaired clusters before the second score.
        genPartialGraph();

        evalRepairGraph();
    }

    private void repairOneCluster(GeneralGraph cluster) {
        ProblematicCorrector.repair(cluster);
    }

    private void init() {
        clusterGraph();
        findGoldenModel();
        genPartialGraph();
    }
    
    private void loadGenGraph(File xml) {
        DataAccess dao = new DataAccess(xml);
        // A missing threshold parameter yields 0. The assert rejects values at or below 0 only
        // when assertions are enabled with -ea; otherwise such a value is written to the CSV as
        // is.
        threshold = dao.getConfig().getParameters().getDouble("threshold", 0);
        assert (threshold>0);
        graph = dao.getMicroMapping();
    }

    private void loadGoldenGraph() {
        DataAccess dao = new DataAccess(dataset.goldenXML);
        goldenGraph = dao.getMicroMapping();
    }

    private void clusterGraph() {

        FactorGraphModel model = new FactorGraphModel(graph);
        clusters = model.getClusterGraphs();

        // Every file in the batch writes its clusters to the same dataset.clusterFolder.
        UtilManager.clusterUtil().writeCluster(clusters,
                dataset.clusterFolder);
    }

    /**
     * needs clusters.
     */
    private void findGoldenModel() {
        for (GeneralGraph cluster : clusters) {
            GeneralGraph goldenModel = GraphUtil.getGoldenCluster(cluster,
                    goldenGraph);
            UtilManager.graphNormalizer().normalize(goldenModel);

            goldenModels.put(cluster.getId(), goldenModel);
        }
    }

    private void evalInitGraph() {

        // A failure is printed and swallowed, so the batch continues with repair and then the next
        // file.
        try {
            // All files in the batch append to the same CSV, such as
            // experiment/cmnpaper/output/L/<outputCSV>/evalInitGraph.csv, whose header is written
            // only when the file is first created.
            String filterResultFileName = "experiment/cmnpaper/output/L/"
                    + dataset.outputCSV + "/" + evalInitGraph + ".csv";
            boolean alreadyExists = new File(filterResultFileName).exists();
            if (!alreadyExists) {
                UtilManager.fileUtil().createDirAndFileIfNotExist(filterResultFileName);
            }
            CsvWriter csvOutput = new CsvWriter(new FileWriter(
                    filterResultFileName, true), ',');
            if (!alreadyExists) {
                csvOutput.write("Threshold");
                csvOutput.write("GraphID");
                csvOutput.write("#Corrs");
                csvOutput.write("Precision");
                csvOutput.write("Recall");
                csvOutput.endRecord();
            }

            // to get the generated mapping are wrong or not.
            Map<String, MappingTarget> generatedMappings = GraphUtil
                    .getAllMappingTargetID(partialGraph);

            // Comparator console output goes to test/repair/eval/init.csv until standard output is
            // reset, after precision and recall have been read from the shared comparator.
            UtilManager.logUtil().redirectSystemOut(
                    "test/repair/eval/init.csv");
            UtilManager.graphComparator().compare(partialGraph,
                    partialGodenGraph);

            double precision = UtilManager.graphComparator().getPrecision();
            double recall = UtilManager.graphComparator().getRecall();
            UtilManager.logUtil().resetSystemStdOut();

            csvOutput.write(String.valueOf(threshold));
            csvOutput.write(String.valueOf(partialGraph.getId()));
            csvOutput.write(String.valueOf(generatedMappings.size()));
            csvOutput.write(String.valueOf(precision));
            csvOutput.write(String.valueOf(recall));
            csvOutput.endRecord();
            csvOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void evalRepairGraph() {

        try {
            String filterResultFileName = "experiment/cmnpaper/output/L/"
                    + dataset.outputCSV + "/" + evalRepairGraph + ".csv";
            // Creates no directory; it relies on evalInitGraph having created it earlier in the
            // same run.
            boolean alreadyExists = new File(filterResultFileName).exists();
            CsvWriter csvOutput = new CsvWriter(new FileWriter(
                    filterResultFileName, true), ',');
            if (!alreadyExists) {
                csvOutput.write("Threshold");
                csvOutput.write("GraphID");
                csvOutput.write("#Corrs");
                csvOutput.write("Precision");
                csvOutput.write("Recall");
                csvOutput.endRecord();
            }

            // The repaired partial graph is normalized in place before its targets are counted and
            // compared.
            UtilManager.graphNormalizer().normalize(partialGraph);

            // to get the generated mapping are wrong or not.
            Map<String, MappingTarget> generatedMappings = GraphUtil
                    .getAllMappingTargetID(partialGraph);

            UtilManager.logUtil().redirectSystemOut(
                    "test/repair/eval/repair.csv");
            UtilManager.graphComparator().compare(partialGraph,
                    partialGodenGraph);

            double precision = UtilManager.graphComparator().getPrecision();
            double recall = UtilManager.graphComparator().getRecall();
            UtilManager.logUtil().resetSystemStdOut();

            csvOutput.write(String.valueOf(threshold));
            csvOutput.write(String.valueOf(partialGraph.getId()));
            csvOutput.write(String.valueOf(generatedMappings.size()));
            csvOutput.write(String.valueOf(precision));
            csvOutput.write(String.valueOf(recall));
            csvOutput.endRecord();
            csvOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void genPartialGraph() {
        Set<MappingTarget> mappingTargets = new HashSet<MappingTarget>();
        // Targets from all current clusters are joined in sets, so equal targets from different
        // clusters appear once.
        Set<MappingTarget> mappingGoldenTargets = new HashSet<MappingTarget>();

        for (GeneralGraph cluster : clusters) {
            Map<String, MappingTarget> mappings = GraphUtil
                    .getAllMappingTargetID(cluster);
            mappingTargets.addAll(mappings.values());

            GeneralGraph goldenModel = goldenModels.get(cluster.getId());
            Map<String, MappingTarget> goldenMappings = GraphUtil
                    .getAllMappingTargetID(goldenModel);
            mappingGoldenTargets.addAll(goldenMappings.values());
        }

        // Each partial graph is built from its targets plus the full graph they belong to: the
        // current file's generated graph, or the shared golden graph.
        partialGraph = UtilManager.graphBuilder()
                .buildGeneralGraphByMappingTargetID(mappingTargets, graph);
        partialGodenGraph = UtilManager.graphBuilder()
                .buildGeneralGraphByMappingTargetID(mappingGoldenTargets,
                        goldenGraph);

    }

}
