/*
 * Provides the common flow of a feedback experiment. Run stores the feedback board, then init
 * builds clusters and randomly forbids correspondences, and finally the subclass's feedback does
 * the actual work. The data model, the clusters and the board are shared with subclasses through
 * protected fields. The save helpers write statistics into the data model's eval folder.
 */
package ch.epfl.lsir.nisb.experiment.feedback.runner;

import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.experiment.feedback.data.FeedbackResult;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.List;

public abstract class FeedbackRunner {
    protected DataModel dataModel;
    /**
     * Set by clustering during init; null before run.
     */
    protected List<GeneralGraph> clusters;

    /**
     * Assigned only in run; null until then.
     */
    protected FeedbackBoard feedbackBoard;
    protected FeedbackResult fbResult = new FeedbackResult();

    /**
     * The builder constructor copies only the data model from the builder.
     */
    FeedbackRunner(FeedbackRunnerBuilder builder) {
        this.dataModel = builder.getDataModel();
    }

    public FeedbackRunner(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public void run() {
        // Starts with an empty board.
        this.run(new FeedbackBoard());
    }

    public void run(FeedbackBoard fbBoard) {
        // Must be set before init, because skipping1 adds to this board.
        this.feedbackBoard = fbBoard;

        init();

        feedback();
    }

    protected abstract void feedback();

    protected void init() {
        // Clustering comes first because skipping1 reads clusters.
        clustering();

        skipping1();
    }

    /**
     * Randomly marks correspondences (in both directions) as forbidden, using the skip probability of the data model
     */
    protected void skipping1() {
        // get reduced g'
        GeneralGraph g_prime = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(dataModel.getGenGraph(), clusters);

        MappingIterator itr = g_prime.mappingIterator();
        while (itr.hasNext()) {
            MappingTarget corr = itr.next();

            // Each correspondence is drawn independently; with a skip probability of 0.1 and 200
            // correspondences, about 20 are forbidden, adding about 40 IDs.
            if (UtilManager.randomUtil().sampleBinomial(dataModel.getSkipProb())) {
                // Both directions are added so the pair is blocked whichever way it is looked up.
                feedbackBoard.getForbiddenCorrs().add(corr.getMappingTargetFullID());
                feedbackBoard.getForbiddenCorrs().add(corr.getReverseMappingTargetFullID());
            }
        }
    }

    protected void clustering() {
        // build clusters model
        ClusterGraphModel model = new FactorGraphModel(dataModel.getGenGraph());
        // Replaces any earlier clusters with the factor-graph clusters of the generated graph.
        clusters = model.getClusterGraphs();

        System.out.println(this.getClass() + "#Clusters: " + clusters.size());

        UtilManager.statisticsUtil().showClusters(clusters);
    }

    protected GeneralGraph getOriginalGenGraph() {
        return this.dataModel.getGenGraph();
    }

    protected GeneralGraph getOriginalGoldenGraph() {
        return this.dataModel.getGoldenGraph();
    }

    /**
     * Variant that also records which of the models was selected.
     */
    protected void saveModels(List<ASPModel> aspModels, ASPModel selectedAspModel,
                              AbstractFact feedbackFact, String csvName) {
        UtilManager.statisticsUtil().saveModels(aspModels, selectedAspModel, feedbackFact,
                dataModel.evalFolder(), csvName);
    }

    protected void saveModels(List<ASPModel> aspModels, AbstractFact feedbackFact, String csvName) {
        UtilManager.statisticsUtil().saveModels(aspModels, feedbackFact,
                dataModel.evalFolder(), csvName);
    }

    protected void save(List<NetworkStateStatistic> netStates, String fileName) {
        UtilManager.statisticsUtil().saveTechnique(netStates, dataModel.evalFolder(), fileName);
    }

    /**
     * append decides whether the statistics extend or replace the existing file.
     */
    protected void save(List<NetworkStateStatistic> netStates, String fileName, boolean append) {
        UtilManager.statisticsUtil().saveTechnique(netStates, dataModel.evalFolder(), fileName, append);
    }

    public FeedbackResult getFbResult() {
        return fbResult;
    }
}
