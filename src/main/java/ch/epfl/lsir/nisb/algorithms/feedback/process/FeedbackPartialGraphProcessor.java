/*
 * Maintains a partial graph built from the mappings of a set of clusters and replaces clusters
 * with solved models. After each step it appends the feedback count, precision and violation count
 * to a CSV file. The constructor copies the clusters, maps each cluster ID to its golden cluster,
 * builds the initial partial graph and writes a row with 0 feedback. The list form of
 * updateParitalGraph feeds each model to updateParitalGraphNew, which swaps the model in for the
 * cluster with the same ID, rebuilds the partial graph from all current clusters and applies the
 * board to it. setFeedbackBoard must therefore be called before any update.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process;

import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.configuration.FeedbackConfiguration;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.evaluation.comparison.MappingComparatorWithGroup;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackPartialGraphProcessor {

    /**
     * Null until setFeedbackBoard is called; updateParitalGraphNew dereferences it.
     */
    private FeedbackBoard feedbackBoard; // global feedback board
    private GeneralGraph partialGraph;
    private GeneralGraph partialGodenGraph;
    private List<GeneralGraph> clusters;
    /**
     * A separate copy, so removing and adding entries here leaves clusters unchanged.
     */
    private List<GeneralGraph> updatedClusters;
    private Map<Integer, GeneralGraph> goldenModels;
    private GeneralGraph graph; // reference graph
    private GeneralGraph goldenGraph; // golden graph
    private int numOfFeedback = 0; // track the total number of feedback
    private String csvFileName; // for debugging
    /**
     * Mapping count of the initial partial graph, set once in genPartialGraph and not updated
     * afterwards.
     */
    private double totalMappingSize = 0;
    private double trackPrecision = 0;

    /** Build the partial graph from the given clusters and save its initial state. */
    public FeedbackPartialGraphProcessor(GeneralGraph graph, GeneralGraph goldenGraph, List<GeneralGraph> clusters,
            String csvFileName) {
        this.graph = graph;
        this.goldenGraph = goldenGraph;
        this.clusters = clusters;
        // Must run before any update, since updatedClusters is created here as a copy of clusters.
        reductionTrickOrNot();
        // Assigned before genPartialGraph, whose saveGraph call skips writing when the name is
        // null.
        this.csvFileName = csvFileName;
        goldenModels = findGoldenModel();
        genPartialGraph();
    }

    private void reductionTrickOrNot() {
        updatedClusters = new ArrayList<>(clusters);
    }

    private void genPartialGraph() {
        // The partial graph contains the mappings of graph selected by the mapping-target IDs
        // found in the clusters.
        partialGraph = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(this.graph, this.clusters);
        totalMappingSize = partialGraph.getMappingSize();
        // Reset so that the initial CSV row shows 0 feedback.
        numOfFeedback = 0;
        // Debug mode is switched on only around the initial save and restored right after.
        MappingComparatorWithGroup.setDebugMode();
        saveGraph(csvFileName);
        MappingComparatorWithGroup.setNormalMode();
    }

    /**
     * Removes from partialGraph every mapping that is in the original cluster but absent from the
     * model, then updates the model's mappings. For example, cluster {a,b,c} with model {a,c}
     * removes b and updates a and c.
     */
    public void updateParitalGraph(ASPModel solutionModel) {
        GeneralGraph model = solutionModel.getModel();
        GeneralGraph originalCluster = solutionModel.getOriginalCluster();
        // 1. find any missing mappings from the model
        Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
        Map<String, MappingTarget> initMappings = GraphUtil.getAllMappingTargetID(originalCluster);
        for (MappingTarget initMapping : initMappings.values()) {
            if (!mappings.containsKey(initMapping.getMappingTargetID())) {
                GraphUtil.removeMapping(initMapping, partialGraph);
            }
        }

        // 2. update the graph (e.g. weight, and interaction)
        for (MappingTarget mapping : mappings.values()) {
            GraphUtil.updateMapping(partialGraph, mapping);
        }
        numOfFeedback += solutionModel.getNumOfFeedback();
        saveGraph(csvFileName);
    }

    public void updateParitalGraphNew(ASPModel solutionModel) {
        // get the model (both true and false positive mappings)
        GeneralGraph model = solutionModel.getModel();

        // track back the original graph to update that graph
        int clusterID = solutionModel.getClusterID();
        System.out.println(clusterID);
        int index = -1;
        // Linear search; the first cluster whose ID matches is taken.
        for (int i = 0; i < updatedClusters.size(); i++) {
            if (updatedClusters.get(i).getId() == clusterID) {
                index = i;
                break;
            }
        }
        // With assertions disabled, a missing ID leaves index at -1 and remove(-1) throws
        // IndexOutOfBoundsException.
        assert index != -1;
        GeneralGraph cluster = updatedClusters.remove(index);

        // When REASONING is off, the old cluster's correspondences that have no feedback are
        // copied into the model before it replaces the cluster.
        if (!FeedbackConfiguration.REASONING)
            GraphUtil.addNonFeedbackCorrsToModels(cluster, model, this.feedbackBoard);

        updatedClusters.add(model);
        // The whole partial graph is rebuilt from every current cluster on each call, rather than
        // patched.
        partialGraph = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(graph, updatedClusters);
        // The board's verdicts are reapplied because the rebuild starts again from the mappings in
        // graph.
        feedbackBoard.updateToGraph(partialGraph);
        System.out.println(partialGraph.getMappingSize());

        numOfFeedback += solutionModel.getNumOfFeedback();
        saveGraph(csvFileName);
    }

    private void saveGraph(String csvFileName) {
        // A null or blank file name disables writing entirely.
        if (csvFileName != null && !csvFileName.trim().isEmpty()) {
            boolean alreadyExists = new File(csvFileName).exists();
            try {
                CsvWriter csvOutput = new CsvWriter(new FileWriter(csvFileName, true), ',');
                if (!alreadyExists) {
                    csvOutput.write("#Feedback");
                    csvOutput.write("Precision");
                    csvOutput.write("#Vios");
                    csvOutput.endRecord();
                }
                // Precision is measured against the entire golden graph, not only against the
                // clusters' golden parts.
                double precision = GraphUtil.calPrecisionWithGroupBothWay(partialGraph, goldenGraph);

                // The violation count is the number of negative circles detected in the partial
                // graph.
                double numVios = UtilManager.detector().detectMappings(partialGraph).getCircles().negSize();
                // A precision of 0.2 or less dumps layouts and graphs to fixed log paths; the row
                // is still written afterwards.
                if (precision <= 0.2) {
                    UtilManager.statisticsUtil().saveLayout("log/gml/partialGraph.gml", partialGraph);
                    UtilManager.statisticsUtil().saveLayout("log/gml/gen.gml", graph);
                    UtilManager.statisticsUtil().saveLayout("log/gml/golden.gml", goldenGraph);
                    UtilManager.statisticsUtil().saveGraph("log/graph/gen.csv", graph, false);
                    UtilManager.statisticsUtil().saveGraph("log/graph/golden.csv", goldenGraph, false);
                    UtilManager.statisticsUtil().saveGraph("log/graph/partial.csv", partialGraph, false);
                    System.err.println("Problem?!");
                }

                System.out.println(this.getClass() + "\t" + numOfFeedback + "\t" + precision);
                csvOutput.write(String.valueOf(this.numOfFeedback));
                csvOutput.write(String.valueOf(precision));
                csvOutput.write(String.valueOf(numVios));
                csvOutput.endRecord();
                csvOutput.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keyed by cluster ID, so clusters sharing an ID keep only the last golden cluster.
     */
    public Map<Integer, GeneralGraph> findGoldenModel() {
        Map<Integer, GeneralGraph> res = new HashMap<>();
        for (GeneralGraph cluster : clusters) {
            GeneralGraph goldenModel = GraphUtil.getGoldenCluster(cluster, goldenGraph);
            res.put(cluster.getId(), goldenModel);
        }
        return res;
    }

    /** Update the all changes from the first time to the reference graph.
     * @param solutionmodels
     */
    public void updateParitalGraph(List<ASPModel> solutionmodels) {
        // Collects only the solved models, so the finalModel precision printed below covers just
        // those, not the unsolved clusters held in partialGraph.
        Collection<GeneralGraph> models = new ArrayList<>();

        for (ASPModel solutionModel : solutionmodels) {

            GeneralGraph originalCluster = solutionModel.getOriginalCluster();
            GeneralGraph model = solutionModel.getModel();
            // Each model is compared with its original cluster against the golden graph before it
            // is swapped in.
            GraphUtil.compareMapping(originalCluster, model, goldenGraph);
            models.add(model);

            updateParitalGraphNew(solutionModel);
        }

        GeneralGraph finalModel = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(graph, models);
        System.out.println(finalModel.getMappingSize());
        System.out.println("Updated clusters: " + this.updatedClusters.size());
        System.out.println("Feedback clusters: " + this.clusters.size());
        double precision = GraphUtil.calPrecisionWithGroupBothWay(finalModel, goldenGraph);
        System.out.println("Precision after asp: " + precision);
        System.out.println("Graph size after asp: " + partialGraph.getMappingSizeUndirected());
    }

    /**
     * Appends one row holding the current mapping count, with no header.
     */
    private void saveGraph2(String csvFileName) {
        try {
            CsvWriter csvOutput = new CsvWriter(new FileWriter(csvFileName, true), ',');
            csvOutput.write(String.valueOf(partialGraph.getMappingSize()));
            csvOutput.endRecord();
            csvOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Return the partial graph, which is updated with the new pairs of mappings.
     */
    public GeneralGraph getPartialGraph() {
        return this.partialGraph;
    }

    /** Get the total number of feedback used in the updated.
     */
    public int getNumOfFeedback() {
        return numOfFeedback;
    }

    /**
     * Returns the size of the initial partial graph only.
     */
    public double getTotalMappingSize() {
        return totalMappingSize;
    }

    public void setFeedbackBoard(FeedbackBoard feedbackBoard) {
        this.feedbackBoard = feedbackBoard;
    }

    public List<GeneralGraph> getUpdatedClusters() {
        return updatedClusters;
    }
}
